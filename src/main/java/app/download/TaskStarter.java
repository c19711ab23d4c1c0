/*
 * Works in two steps: kind 0 measures cacheDir, stores the size with saveRecord and posts a kind 1
 * copy to QueueBase.mainQueue. Any other kind hands the formatted cacheDirSize to the callback, so
 * the result is always delivered from mainQueue after the scan.
 */
package app.download;

import app.collection.MultiCallback;
import app.concurrent.QueueBase;
import app.license.AppUtil;

public final class TaskStarter implements Runnable {

    public final int kind;
    public final M3u8DownloadTask task;
    public final MultiCallback callback;

    public TaskStarter(M3u8DownloadTask task, MultiCallback callback, int kind) {
        this.kind = kind;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                M3u8DownloadTask task = this.task;
                task.cacheDirSize = AppUtil.getFileSize(task.cacheDir);
                task.saveRecord();
                QueueBase.mainQueue.post(new TaskStarter(task, this.callback, 1));
                break;
            default:
                MultiCallback callback = this.callback;
                DownloadTask t = this.task;
                callback.onResult(t, AppUtil.formatFileSize(t.cacheDirSize));
                break;
        }
    }

}
