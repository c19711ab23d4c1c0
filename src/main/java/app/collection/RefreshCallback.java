/*
 * Runs a two-step group action on a list of entries: perform opens the create-group dialog with a
 * fresh callback for the same fragment and items, and the dialog's name result starts the queued
 * task.
 */
package app.collection;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import java.util.List;

import app.license.BiResultCallback;
import app.license.MenuAction;
import app.mivavex.db.AddColumnMigration;
import app.concurrent.QueueBase;
import app.browser.ui.TaskRunnable;

public final class RefreshCallback
	implements MenuAction, BiResultCallback {
	public final CollectionFragment owner;
	public final List items;

	public RefreshCallback(CollectionFragment collectionFragment, List list) {
		owner = collectionFragment;
		items = list;
	}

	@Override
	public void perform() {
		CollectionFragment collectionFragment = owner;
		MivaVexDatabase.showCreateGroupDialog(new RefreshCallback(collectionFragment, items));
	}

	@Override
	public void onResult(Object object, Object object2) {
		String groupName = (String) object;
		CollectionFragment collectionFragment = owner;
		// Loading is shown before posting, and FragmentCallback kind 0 is handed to the task as
		// its callback.
		collectionFragment.showLoading();
		FragmentCallback callback = new FragmentCallback(collectionFragment, 0);
		AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
		QueueBase.globalQueue.post(new TaskRunnable(items, groupName, callback, 3));
	}
}
