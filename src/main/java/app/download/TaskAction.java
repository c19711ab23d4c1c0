/*
 * Main-queue Runnable for one task. Kinds 0 and 1 deliver the ready or error callback if it is
 * still set. Any other kind shows the added-to-list snackbar with a rename action and stores a
 * reduced daily count.
 */
package app.download;

import app.browser.ui.CallbackRouter;

import app.download.ui.TaskStateCallback;

import app.license.AppLicense;
import app.license.PrefsStore;
import app.license.SnackbarUtil;

public final class TaskAction implements Runnable {
    public final DownloadTask task;
    public final int kind;

    public TaskAction(DownloadTask task, int kind) {
        this.kind=kind;
        this.task=task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DownloadTask current = task;
                TaskStateCallback callback = current.readyCallback;
                if (callback != null) {
                    callback.onResult(current);
                    break;
                }
                break;
            case 1:
                DownloadTask downloadTask2 = task;
                TaskStateCallback callback2 = downloadTask2.errorCallback;
                if (callback2 != null) {
                    callback2.onResult(downloadTask2);
                    break;
                }
                break;
            default:
                final DownloadTask current2 = task;
                SnackbarUtil.showSnackbar("已添加到下载列表", "重命名", new CallbackRouter(current2,8));

                // Stores the daily limit minus one, clamped to 0..5: a limit of 3 stores 2, 0
                // stores 0 and 10 stores 5.
                int remaining = AppLicense.getDailyDownloadLimit() - 1;
                int downloadRemaining = Math.max(0, remaining);
                int finalRemaining = Math.min(downloadRemaining, 5);

                PrefsStore.instance.putInt2(finalRemaining, "TodayLastDownloadCount");

                break;
        }
    }
}
