/*
 * Runnable that either finishes a group action or deletes a download group. Kinds 0 and 1 hide the
 * fragment's loading indicator and tell DownloadManager listeners to refresh. Any other kind
 * removes the header's group name from the saved group list, clears that name from each task in
 * the group, saves each record and then the list, and finally posts a kind 0 instance to the main
 * queue so the UI step runs there.
 */
package app.download.ui;

import app.concurrent.QueueBase;
import app.download.DownloadManager;
import app.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public final class GroupActionRunnable implements Runnable {
    public final int kind;
    public final GroupViewHolder header;

    public GroupActionRunnable(GroupViewHolder header, int kind) {
        this.kind = kind;
        this.header = header;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                // 移除加载提示
                this.header.adapter.hideLoading();

                // 通知更新
                DownloadManager.getInstance().notifyListeners();
                break;
            }
            case 1: {
                // 移除加载提示
                this.header.adapter.hideLoading();

                // 通知更新
                DownloadManager.getInstance().notifyListeners();
                break;
            }
            default: {
                final GroupViewHolder h = this.header;
                final ArrayList groups = DownloadManager.getGroupNames();
                // ArrayList.remove(Object) drops only the first matching name; if the name is
                // absent, the list is saved unchanged.
                groups.remove(h.groupName);
                if (h.tasks != null) {
                    for (DownloadTask task : (List<DownloadTask>) h.tasks) {
                        // The tasks become ungrouped rather than deleted, and each record is
                        // persisted one at a time.
                        task.groupName = null;
                        task.saveRecord();
                    }
                }
                DownloadManager.saveGroupNames(groups);
                QueueBase.mainQueue.post(new GroupActionRunnable(h, 0));
                break;
            }
        }
    }
}
