/*
 * Runs a SearchCallback directly for kind 0. Any other kind first makes a blocking Room call on
 * the current thread, then posts a kind 0 copy to the main queue, so the callback runs there after
 * the database work.
 */
package videocollection;

import androidx.room.util.DBUtil;

import adblock.RoomQueryFunction;

import app.concurrent.QueueBase;

import collection.ui.SearchCallback;

import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;

public final class CollectionTask implements Runnable {
    public final SearchCallback task;
    public final int kind;

    public CollectionTask(SearchCallback task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                task.run();
                break;
            default:
                StreamSniffCallback dao = VideoCollectionDatabase.getInstance().getVideoCollectionDao();
                RoomQueryFunction queryFunction = new RoomQueryFunction(1);
                // dao.url holds the database only when the dao came from the database constructor;
                // false and true request a write inside a transaction.
                DBUtil.performBlocking(
                    (VideoCollectionDatabase_Impl) dao.url,
                    false, true, queryFunction
                );
                QueueBase.mainQueue.post(new CollectionTask(task, 0));
                break;
        }
    }
}
