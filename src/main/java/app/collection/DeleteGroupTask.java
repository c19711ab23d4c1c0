/*
 * Runs the steps of deleting a collection group, chosen by kind. Kind 0 removes the holder's group
 * name from the stored list and saves it. If the group has items, it then posts a TaskRunnable for
 * them with GroupMenuListener kind 2. If groupItems is null, it goes straight to a main-queue
 * DeleteGroupTask kind 1. Every kind other than 0 hides the fragment's overlay and reloads the
 * list.
 */
package app.collection;

import app.browser.ui.TaskRunnable;
import app.concurrent.QueueBase;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import java.util.ArrayList;
import java.util.List;

public final class DeleteGroupTask implements Runnable {
    // Selects which of the task's actions runs.
    public final int kind;
    public final GroupViewHolder owner;

    public DeleteGroupTask(GroupViewHolder groupViewHolder, int n) {
        this.kind = n;
        this.owner = groupViewHolder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                GroupViewHolder groupViewHolder = this.owner;
                groupViewHolder.getClass();
                ArrayList groupNames = MivaVexDatabase.getCollectionGroupNames();
                // ArrayList.remove with a String argument removes the first equal name. If the
                // name is not present, the list is saved unchanged.
                groupNames.remove(groupViewHolder.groupName);
                MivaVexDatabase.saveCollectionGroupNames(groupNames);
                List groupItems = groupViewHolder.groupItems;
                if (groupItems != null) {
                    GroupMenuListener groupMenuListener = new GroupMenuListener(groupViewHolder, 2);
                    QueueBase.globalQueue.post(new TaskRunnable(groupItems, null, groupMenuListener, 3));
                } else {
                    QueueBase.mainQueue.post(new DeleteGroupTask(groupViewHolder, 1));
                }
                return;
            }
            case 1: {
                CollectionFragment fragment = this.owner.fragment;
                fragment.hideLoading();
                fragment.refreshList();
                return;
            }
            default: {
                CollectionFragment fragment = this.owner.fragment;
                fragment.hideLoading();
                fragment.refreshList();
                return;
            }
        }
    }
}
