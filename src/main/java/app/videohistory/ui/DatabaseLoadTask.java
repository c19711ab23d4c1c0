/*
 * Loads the history list in two stages. Mode 0, posted on the main queue by the fragment, clears
 * the search query, shows the loading view and reposts itself in mode 1 to the global queue. Any
 * other mode reads every item and, when a query is set, a filtered list through blocking read-only
 * Room calls, then posts both lists to the main queue in a TaskRunnable for the fragment.
 */
package app.videohistory.ui;

import android.view.View;

import androidx.room.util.DBUtil;

import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase_Impl;

import java.util.List;

import adblock.QueryTask;
import adblock.RoomQueryFunction;
import app.browser.ui.TaskRunnable;
import app.concurrent.QueueBase;
import app.videohistory.db.ValuePair;
import app.videohistory.db.VideoHistoryItem;

public final class DatabaseLoadTask implements Runnable {

    public final int mode;
    public final VideoHistoryFragment fragment;

    public DatabaseLoadTask(VideoHistoryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // clear the search and reload everything in the background
                VideoHistoryFragment fragment = this.fragment;
                fragment.query = null;
                View mLoadingHUD = fragment.loadingView;
                if (mLoadingHUD != null) {
                    mLoadingHUD.setVisibility(View.VISIBLE);
                }
                QueueBase.globalQueue.post(new DatabaseLoadTask(fragment, 1));
                return;
            }
            default: {
                VideoHistoryFragment fragment = this.fragment;
                ValuePair dao = VideoHistoryDatabase.getInstance()
                        .getVideoHistoryDao();
                // Read-only true and in-transaction false; the result is cast to a list of items.
                List<VideoHistoryItem> allItems = (List<VideoHistoryItem>) DBUtil.performBlocking(
                        (VideoHistoryDatabase_Impl) dao.first, true, false, new RoomQueryFunction(4));
                List<VideoHistoryItem> filteredItems;
                // The query is read when this background stage runs, so a query stored by
                // FragmentLoadingCallback.onResult before then is used.
                String query = fragment.query;
                // Null and empty queries both leave filteredItems null, which the adapter treats
                // as showing all items.
                if (!(query == null || query.isEmpty())) {
                    filteredItems = (List<VideoHistoryItem>) DBUtil.performBlocking(
                            (VideoHistoryDatabase_Impl) dao.first, true, false,
                            new QueryTask(query, 5));
                } else {
                    filteredItems = null;
                }
                QueueBase.mainQueue.post(
                        new TaskRunnable(fragment, 1, allItems, filteredItems));
                return;
            }
        }
    }
}
