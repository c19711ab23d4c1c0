/*
 * Runnable that finishes a database action by running the given CancelCallback. For any mode other
 * than 0 it first posts a CollectionEvent on the default EventBus so subscribers can react to the
 * change.
 */
package app.mivavex.db;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;

import org.greenrobot.eventbus.EventBus;

import app.license.CancelCallback;

import app.home.CollectionEvent;

public final class EventRunnable implements Runnable {
    public final CancelCallback read;
    public final int startStream;

    public EventRunnable(CancelCallback cancelCallback, int i) {
        this.startStream = i;
        this.read = cancelCallback;
    }

    @Override
    public final void run() {
        switch (this.startStream) {
            case 0:
                AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
                this.read.run();
                break;
            case 1:
                HomeCollectionDatabase database = HomeCollectionDatabase.INSTANCE;
                // The event is posted before read runs, so subscribers are notified ahead of the
                // callback's own work.
                EventBus.getDefault().post(new CollectionEvent());
                this.read.run();
                break;
            // This branch does the same as case 1, so every nonzero mode posts the event.
            default:
                HomeCollectionDatabase homeDatabase = HomeCollectionDatabase.INSTANCE;
                EventBus.getDefault().post(new CollectionEvent());
                this.read.run();
                break;
        }
    }
}
