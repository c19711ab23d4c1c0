/*
 * Per-task job whose kind picks the action. Kind 0 cancels and refills free slots, and 1 cancels
 * the task and deletes its files. Kind 2 starts the task even past the limit and pauses another
 * running task instead. Any other kind adds a new task unless one with the same cacheKey exists.
 */
package app.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.adblock.AdBlockInitTask;
import app.concurrent.HandlerQueue;
import app.concurrent.QueueBase;
import app.license.AppUtil;

public final class TaskQueueAction implements Runnable {
    public final DownloadManager manager;
    public final DownloadTask task;
    public final int kind;

    public TaskQueueAction(DownloadManager downloadManager, DownloadTask downloadTask, int i) {
        this.kind=i;
        this.manager=downloadManager;
        this.task=downloadTask;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DownloadManager downloadManager = manager;
                DownloadTask downloadTask = task;

                downloadTask.cancel();
                // Lets updateQueue start a waiting task in the slot this one may have freed.
                downloadManager.updateQueue();
                break;
            case 1:
                DownloadManager downloadManager2 = manager;
                DownloadTask downloadTask2 = task;
                downloadTask2.cancel();

                // Files are deleted before the task leaves the queue; listeners are told last,
                // after limits are re-applied.
                AppUtil.deleteRecursively(downloadTask2.recordFile);
                AppUtil.deleteRecursively(downloadTask2.cacheDir);

                downloadManager2.queue.remove(downloadTask2);
                downloadManager2.updateQueue();
                downloadManager2.notifyListeners();
                break;
            case 2:
                DownloadManager downloadManager3 = manager;
                DownloadTask downloadTask3 = task;

                // The chosen task starts first, and it is in the count below only if start() has
                // set its status to 1.
                downloadTask3.start();
                ArrayList downloading = new ArrayList();
                for (DownloadTask item : (ArrayList<DownloadTask>) downloadManager3.queue) {
                    if (item.status == 1) {
                        downloading.add(item);
                    }
                }

                // Too many running: pause the first other running task
                if (downloading.size() > downloadManager3.maxConcurrent) {
                    // Only one task is paused: with a limit of 2, A and B running and C started, A
                    // alone is paused.
                    Iterator it = downloading.iterator();
                    while (it.hasNext()) {
                        DownloadTask pausedTask = (DownloadTask) it.next();
                        if (pausedTask != downloadTask3) {
                            pausedTask.pause();
                            return;
                        }
                    }
                }
                break;
            default:
                DownloadManager downloadManager4 = manager;
                DownloadTask downloadTask4 = task;
                ArrayList queue = downloadManager4.queue;

                boolean exists = false;
                for (DownloadTask downloadTask5 : (ArrayList<DownloadTask>) queue) {
                    // Equal URLs give equal MD5 keys, so the same URL is never queued twice.
                    if (TextUtils.equals(downloadTask5.cacheKey, downloadTask4.cacheKey)) {
                        exists = true;
                        break;
                    }
                }

                if (exists) {
                    HandlerQueue handlerQueue = QueueBase.mainQueue;
                    // For a duplicate the queue is left unchanged, and only this main-queue job is
                    // posted.
                    AdBlockInitTask adBlockInitTask = new AdBlockInitTask(1);
                    handlerQueue.post(adBlockInitTask);
                } else {
                    downloadManager4.queue.add(downloadTask4);
                    downloadManager4.updateQueue();
                    downloadManager4.notifyListeners();
                    // Posted last, so the snackbar and the reduced daily count follow a successful
                    // add only.
                    QueueBase.mainQueue.post(new TaskAction(downloadTask4, 2));
                }
                break;
        }
    }
}
