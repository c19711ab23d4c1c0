/*
 * Runnable posted to DownloadManager's taskQueue, with kind choosing the job. Kind 0 notifies
 * listeners, 1 pauses all, 2 cancels all and 3 re-applies limits; any other value loads saved
 * records into the queue.
 */
package app.download;

import app.download.ui.DownloadGroupFragment;

import app.browser.ui.ViewUtils;

import com.ixnotro.browser.YSApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class QueueAction implements Runnable {
    public final DownloadManager manager;
    public final int kind;

    public QueueAction(DownloadManager manager, int kind) {
        this.kind=kind;
        this.manager=manager;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Iterator<DownloadListener> iterator = manager.listeners.iterator();
                while (iterator.hasNext()) {
                    ((DownloadGroupFragment) iterator.next()).registerListeners();
                }
                break;
            case 1:
                DownloadManager downloadManager = manager;
                // Tasks with status 6 are skipped; the updateQueue that follows may restart any
                // task left at status 0 or 3.
                for (DownloadTask next : (ArrayList<DownloadTask>) downloadManager.queue) {
                    if (next.status != 6) {
                        next.pause();
                    }
                }
                downloadManager.updateQueue();
                break;
            case 2:
                Iterator<DownloadTask> iterator2 = manager.queue.iterator();
                while (iterator2.hasNext()) {
                    DownloadTask next2 = iterator2.next();
                    if (next2.status != 6) {
                        // No updateQueue follows, so nothing is restarted here.
                        next2.cancel();
                    }
                }
                break;
            case 3:
                manager.updateQueue();
                break;
            default:
                DownloadManager downloadManager2 = manager;
                // Same record directory as DownloadTask. listFiles returns null when the directory
                // cannot be listed, and its order is unspecified, so which tasks start first is
                // not fixed.
                File recordDir = new File(new File(YSApplication.instance.getFilesDir(), "downloads"), "downloadRd");
                File[] files = recordDir.listFiles(new RdFileFilter());
                if (files != null) {
                    for (File file : files) {
                        try {
                            DownloadTask task = DownloadTask.readFromFile(file);
                            if (task != null) {
                                // Any saved status other than 6 becomes 0, so a task that was
                                // running when its record was written waits again until
                                // updateQueue decides.
                                if (task.status != 6) {
                                    task.status = 0;
                                }
                                downloadManager2.queue.add(task);
                            }
                        } catch (Exception e) {
                            ViewUtils.logError(e,new StringBuilder("捕获异常: "),"DownloadManager",e);
                        }
                    }
                }
                // Limits are applied only after every record is in the queue.
                downloadManager2.updateQueue();
                downloadManager2.notifyListeners();
                break;
        }
    }
}
