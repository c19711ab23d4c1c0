package app.home.collection;

import com.ixnotro.browser.home.db.HomeCollectionDatabase;

import app.license.CancelCallback;
import app.license.MenuAction;

import app.concurrent.QueueBase;

import tasks.ActionTask;

// A menu action that queues a database task for the item in the holder.
public final class CollectionItemTask implements MenuAction, CancelCallback {
    public final CollectionViewHolder owner;
    public final int position;

    /**
     * Position is fixed here, but perform() reads the holder's item when it runs, so a rebound
     * holder supplies its new item's URL.
     */
    public CollectionItemTask(CollectionViewHolder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void perform() {
        CollectionViewHolder holder = owner;
        String url = holder.item.url;
        // The callback is a new instance with the same holder and position, so its run() passes
        // this position to the adapter.
        CollectionItemTask callback = new CollectionItemTask(holder, position);
        // The database instance is read before the task is queued.
        HomeCollectionDatabase database = HomeCollectionDatabase.INSTANCE;

        QueueBase.globalQueue.post(new ActionTask(url, callback, 28));
    }

    @Override
    public void run() {
        // Runs as the callback of the queued task.
        owner.adapter.notifyItemRemoved(position);
    }
}
