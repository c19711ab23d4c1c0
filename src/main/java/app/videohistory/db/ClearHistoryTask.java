/*
 * A two-stage runnable used after a clear request. Any nonzero mode runs a blocking Room database
 * call built from RoomQueryFunction(3), then posts a copy of itself in mode 0 to the main queue,
 * where mode 0 only runs the callback.
 */
package app.videohistory.db;

import androidx.room.util.DBUtil;

import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase_Impl;

import adblock.RoomQueryFunction;
import app.concurrent.QueueBase;
import app.videohistory.ui.FragmentLoadingCallback;

public final class ClearHistoryTask implements Runnable {

    public final int mode;
    public final FragmentLoadingCallback callback;

    public ClearHistoryTask(FragmentLoadingCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                callback.run();
                return;
            default: {
                // clear the history, then hand back to the callback on the main queue
                ValuePair dao = VideoHistoryDatabase.getInstance().getVideoHistoryDao();
                // The arguments ask for a writable (read-only false) transaction (in-transaction
                // true). The call blocks whatever thread runs it; FragmentLoadingCallback posts
                // mode 1 to the global queue.
                DBUtil.performBlocking((VideoHistoryDatabase_Impl) dao.first, false, true,
                        new RoomQueryFunction(3));
                QueueBase.mainQueue.post(
                        new ClearHistoryTask(callback, 0));
                return;
            }
        }
    }
}
