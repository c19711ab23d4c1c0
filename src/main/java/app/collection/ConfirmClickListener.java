/*
 * Handles the positive button of several confirmation dialogs and picks the work by action code.
 * The codes cover deleting a collection group, a download task action, a download group action,
 * deleting selected or single completed files, saving a casting server name, and cancelling an
 * HTTP auth request. Each case casts target to a different type, so the code given to the
 * constructor must match the object passed with it. Group-level work shows a loading state first
 * and then moves to a queue.
 */
package app.collection;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.TaskQueueAction;
import app.download.ui.CompletedListFragment;
import app.download.ui.GroupActionRunnable;
import app.download.ui.TaskViewHolder;
import app.download.ui.FileListAdapter;
import app.download.ui.FileViewHolder;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.license.PrefsStore;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int action;

    public ConfirmClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                GroupViewHolder holder = (GroupViewHolder) target;
                // Loading is shown before the deletion is queued, because DeleteGroupTask mode 0
                // runs later on the global queue.
                holder.fragment.showLoading();
                QueueBase.globalQueue.post(
                        new DeleteGroupTask(holder, 0)
                );
                break;
            case 1:
                TaskViewHolder holder2 = (TaskViewHolder) target;
                DownloadManager manager = DownloadManager.getInstance();
                DownloadTask task = holder2.task;
                // Posted to the download manager's own taskQueue, not the global queue, with
                // action code 1 for this task.
                TaskQueueAction queueAction = new TaskQueueAction(manager, task, 1);
                manager.taskQueue.post(queueAction);
                break;
            case 2:
                app.download.ui.GroupViewHolder holder3 = (app.download.ui.GroupViewHolder) target;
                holder3.adapter.showLoading();
                QueueBase.globalQueue.post(
                        new GroupActionRunnable(holder3, 2)
                );
                break;
            case 3:
                CompletedListFragment fragment = (CompletedListFragment) target;
                ArrayList<File> files = fragment.selectedFiles;
                // The result of delete() is ignored, so a file that fails to delete is still
                // dropped from the lists below.
                for (File file : files) {
                    file.delete();
                }
                // removeAll must run before clear(). files is the selectedFiles list itself, so
                // clearing it first would remove nothing from allFiles.
                fragment.allFiles.removeAll(files);
                files.clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.updateToolbar();
                break;
            case 4:
                FileViewHolder viewHolder = (FileViewHolder) target;
                FileListAdapter adapter = viewHolder.adapter;
                int position2 = adapter.fragment.allFiles.indexOf(viewHolder.file);
                // The row is removed and animated out only when the file is actually deleted;
                // otherwise an error toast shows and the list stays as it is.
                if (viewHolder.file.delete()) {
                    adapter.fragment.allFiles.remove(position2);
                    adapter.notifyItemRemoved(viewHolder.getBindingAdapterPosition());
                } else {
                    AppUtil.showErrorToast("删除失败");
                }
                break;
            case 5:
                // The text is trimmed, so input that is only spaces counts as empty and gets the
                // error toast.
                String trim = ((EditText) target).getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    AppUtil.showErrorToast("请输入必要信息");
                    break;
                } else {
                    // Saved under dlnaServerName. The toast asks the user to restart the casting
                    // server so the new name takes effect.
                    PrefsStore.instance.putString2(trim, "dlnaServerName");
                    AppUtil.showWarningToast("修改完成，请重新开启投屏服务器");
                    break;
                }
            default:
                ((HttpAuthHandler) target).cancel();
                break;
        }
    }
}
