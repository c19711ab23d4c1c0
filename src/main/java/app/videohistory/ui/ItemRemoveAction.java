/*
 * Removes one history entry in two stages. perform() posts an ActionTask with the item's videoUrl
 * and a fresh ItemRemoveAction for the same position; run() later deletes the captured item from
 * the fragment's lists and tells the adapter that position was removed.
 */
package app.videohistory.ui;

import java.util.ArrayList;

import app.concurrent.QueueBase;
import app.license.CancelCallback;
import app.license.MenuAction;
import tasks.ActionTask;
import app.videohistory.db.VideoHistoryItem;

public final class ItemRemoveAction implements MenuAction, CancelCallback {

    public final VideoViewHolder holder;
    public final int position;
    private final VideoHistoryItem item;

    public ItemRemoveAction(VideoViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
        // Captured now, so run() removes the entry the holder showed when this action was built,
        // even if the holder is rebound later.
        this.item = holder.item;
    }

    @Override
    public void perform() {
        VideoViewHolder holder = this.holder;
        String videoUrl = holder.item.videoUrl;
        // A null videoUrl posts nothing, so the row stays in the list.
        if (videoUrl != null) {
            QueueBase.globalQueue.post(
                    new ActionTask(videoUrl,
                            new ItemRemoveAction(holder, position), 8));
        }
    }

    @Override
    public void run() {
        VideoViewHolder holder = this.holder;
        VideoHistoryAdapter adapter = holder.adapter;
        adapter.fragment.allItems.remove(item);
        ArrayList<VideoHistoryItem> filteredItems = adapter.fragment.filteredItems;
        if (filteredItems != null) {
            filteredItems.remove(item);
        }
        adapter.notifyItemRemoved(position);
    }
}
