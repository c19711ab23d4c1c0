/*
 * Loads collection entries in two steps. Mode 0 clears the search keyword, shows the HUD and
 * re-posts itself as mode 1 on the global queue; mode 1 runs blocking Room queries for all entries
 * and, if a keyword is set, the matching ones, then posts both lists to the main queue in a
 * TaskRunnable.
 */
package collection.ui;

import app.browser.ui.TaskRunnable;
import app.concurrent.QueueBase;

import videocollection.StreamSniffCallback;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;
import com.ixnotro.browser.tool.LoadingHUD;
import adblock.QueryTask;
import adblock.RoomQueryFunction;

import java.util.List;

public final class LoadTask implements Runnable {
    public final CollectionFragment fragment;
    public final int mode;

    public LoadTask(CollectionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CollectionFragment owner = this.fragment;
                // Mode 0 always resets the search, so the first load shows every entry.
                owner.searchKeyword = null;

                LoadingHUD hud = owner.loadingHud;
                if (hud != null) {
                    hud.setVisibility(0);
                }

                LoadTask load = new LoadTask(owner, 1);
                QueueBase.globalQueue.post(load);
                return;
            default:
                CollectionFragment frag = this.fragment;
                frag.getClass();
                StreamSniffCallback callback = VideoCollectionDatabase.getInstance().getVideoCollectionDao();
                RoomQueryFunction function = new RoomQueryFunction(2);
                // Blocks until the query returns; both callers post mode 1 to the global queue.
                List allItems = (List) androidx.room.util.DBUtil.performBlocking((VideoCollectionDatabase_Impl) callback.url, true, false, function);
                // the filtered list is only queried while a keyword is set
                List filteredItems;
                String str = frag.searchKeyword;
                // An empty keyword is treated like null, so filteredItems stays null and the
                // adapter shows allItems.
                if (str != null && !str.isEmpty()) {
                    QueryTask task = new QueryTask(str, 3);
                    filteredItems = (List) androidx.room.util.DBUtil.performBlocking((VideoCollectionDatabase_Impl) callback.url, true, false, task);
                } else {
                    filteredItems = null;
                }

                TaskRunnable task = new TaskRunnable(frag, 2, allItems, filteredItems);
                QueueBase.mainQueue.post(task);
                return;
        }
    }
}
