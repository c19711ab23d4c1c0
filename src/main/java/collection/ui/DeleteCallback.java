/*
 * Deletes one collection entry. perform sends the entry's video url to a background ActionTask
 * together with a fresh DeleteCallback for the same row, and run removes the entry from the
 * fragment's lists and animates the row away at the stored position.
 */
package collection.ui;

import app.concurrent.QueueBase;
import app.license.CancelCallback;
import app.license.MenuAction;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import tasks.ActionTask;

import java.util.ArrayList;

public final class DeleteCallback implements CancelCallback, MenuAction {
    public final ItemViewHolder holder;
    public final int position;

    public DeleteCallback(ItemViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void perform() {
        ItemViewHolder holder = this.holder;
        String videoUrl = holder.item.videoUrl;
        DeleteCallback callback = new DeleteCallback(holder, this.position);
        VideoCollectionDatabase instance = VideoCollectionDatabase.instance;
        // An entry without a video url is never posted, so nothing is deleted for it.
        if (videoUrl != null) {
            QueueBase.globalQueue.post(new ActionTask(videoUrl, callback, 7));
        }
    }

    @Override
    public void run() {
        ItemViewHolder holder = this.holder;
        HistoryAdapter adapter = holder.adapter;
        adapter.fragment.allItems.remove(holder.item);
        ArrayList filtered = adapter.fragment.filteredItems;
        if (filtered != null) {
            filtered.remove(holder.item);
        }
        // The position is the one captured when this callback was built, and it indexes whichever
        // list the adapter is showing.
        adapter.notifyItemRemoved(this.position);
    }
}
