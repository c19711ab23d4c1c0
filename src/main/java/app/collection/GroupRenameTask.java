/*
 * Does the background part of renaming a group. It replaces the name at position in items, stores
 * flag under "group_" plus the new name in PrefsStore, and saves the name list. Kind 0 saves
 * through MivaVexDatabase. If the group has items, it shows the overlay and posts a TaskRunnable
 * that carries the new name, with GroupMenuListener kind 3. Otherwise it posts DeleteGroupTask
 * kind 2, which hides the overlay and reloads. Any other kind saves through DownloadManager,
 * rewrites the group of each download task, and then posts GroupActionRunnable kind 1 to the main
 * queue.
 */
package app.collection;

import recycler.BaseViewHolder;
import app.browser.ui.TaskRunnable;
import app.concurrent.QueueBase;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.ui.GroupActionRunnable;
import app.license.PrefsStore;
import app.mivavex.db.AddColumnMigration;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import java.util.ArrayList;
import java.util.List;

public final class GroupRenameTask implements Runnable {
    // Selects which of the task's actions runs.
    public final int kind;
    public final BaseViewHolder owner;
    public final ArrayList items;
    public final int position;
    public final String name;
    public final boolean flag;

    public GroupRenameTask(
            BaseViewHolder baseViewHolder,
            ArrayList items,
            int position,
            String name,
            boolean flag,
            int n) {
        this.kind = n;
        this.owner = baseViewHolder;
        this.items = items;
        this.position = position;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean bl = this.flag;
        String string = this.name;
        int n = this.position;
        ArrayList arrayList = this.items;
        BaseViewHolder object = this.owner;
        switch (this.kind) {
            case 0: {
                GroupViewHolder groupViewHolder = (GroupViewHolder) object;
                groupViewHolder.getClass();
                // Removing and then inserting at the same index keeps list order: ["A","B","C"]
                // with position 1 and name "D" becomes ["A","D","C"]. A position outside the list
                // throws IndexOutOfBoundsException.
                arrayList.remove(n);
                arrayList.add(n, string);
                AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
                // The key is built from the new name, so a rename to "D" writes "group_D".
                PrefsStore.instance.putBoolean2("group_" + string, bl);
                MivaVexDatabase.saveCollectionGroupNames(arrayList);
                if (groupViewHolder.groupItems != null) {
                    groupViewHolder.fragment.showLoading();
                    List groupItems = groupViewHolder.groupItems;
                    GroupMenuListener groupMenuListener = new GroupMenuListener(groupViewHolder, 3);
                    QueueBase.globalQueue.post(new TaskRunnable(groupItems, string, groupMenuListener, 3));
                } else {
                    // With no items to move, only the hide-and-reload step runs.
                    QueueBase.mainQueue.post(new DeleteGroupTask(groupViewHolder, 2));
                }
                return;
            }
            default: {
                app.download.ui.GroupViewHolder groupViewHolder = (app.download.ui.GroupViewHolder) object;
                groupViewHolder.getClass();
                arrayList.remove(n);
                arrayList.add(n, string);
                PrefsStore.instance.putBoolean2("group_" + string, bl);
                DownloadManager.saveGroupNames(arrayList);
                List tasks = groupViewHolder.tasks;
                if (tasks != null) {
                    // Each download task takes the new group name and is saved on its own. A null
                    // task list skips this step.
                    for (DownloadTask downloadTask : (List<DownloadTask>) tasks) {
                        downloadTask.groupName = string;
                        downloadTask.saveRecord();
                    }
                }
                QueueBase.mainQueue.post(new GroupActionRunnable(groupViewHolder, 1));
                return;
            }
        }
    }
}
