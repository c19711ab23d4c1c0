/*
 * Adds or removes the current video in the collection database, then updates the collection
 * button. Action 0 runs the blocking database write and posts action 1 to the main queue. Action 1
 * sets the button from the same remove flag. ControlClickListener posts action 0 to the global
 * queue.
 */
package app.player;

import androidx.room.util.DBUtil;

import adblock.QueryTask;
import videocollection.DelegatingFunction;
import videocollection.StreamSniffCallback;
import videocollection.VideoCollectionItem;
import app.concurrent.QueueBase;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;

public final class VideoRecordUpdater implements Runnable {
    public final int action;
    public final PlayerLayout player;
    /**
     * True when the item was collected before the click, so the record is deleted and the button
     * then shows !remove.
     */
    public final boolean remove;

    public VideoRecordUpdater(PlayerLayout playerLayout, boolean bl, int n) {
        this.action = n;
        this.player = playerLayout;
        this.remove = bl;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // Add or remove the current video in the collection database, then update the UI
                PlayerLayout playerLayout = this.player;
                StreamSniffCallback dao = VideoCollectionDatabase.getInstance().getVideoCollectionDao();
                boolean remove = this.remove;
                // Adding builds a new record keyed by the item's URL.
                if (!remove) {
                    VideoCollectionItem item = new VideoCollectionItem(playerLayout.mediaItem.url);
                    VideoItem mediaItem = playerLayout.mediaItem;
                    item.title = mediaItem.title;
                    item.userAgent = mediaItem.userAgent;
                    item.mainFrameUrl = mediaItem.mainFrameUrl;
                    item.iFrameUrl = mediaItem.iFrameUrl;
                    DelegatingFunction insert = new DelegatingFunction(dao, item, 1);
                    // performBlocking runs the insert against the database taken from dao.url; the
                    // delete below goes through the same call.
                    DBUtil.performBlocking((VideoCollectionDatabase_Impl) dao.url, false, true, insert);
                } else {
                    String url = playerLayout.mediaItem.url;
                    QueryTask delete = new QueryTask(url, 2);
                    DBUtil.performBlocking((VideoCollectionDatabase_Impl) dao.url, false, true, delete);
                }
                // The button is changed only in the action 1 run posted to the main queue, because
                // Android views must be updated on the main thread.
                QueueBase.mainQueue.post(new VideoRecordUpdater(playerLayout, remove, 1));
                return;
            }
            default:
                this.player.controlView.collectionButton.setCollection(!this.remove);
        }
    }
}
