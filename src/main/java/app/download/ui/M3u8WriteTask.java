/*
 * Persists a loaded HLS playlist for an M3u8DownloadTask. perform() posts an ActionTask for the
 * task to the download manager's queue; onResult() receives the HlsPlaylistLoader and either sets
 * the task to status 4 or writes the playlist texts into the task's cache directory, stores the
 * segment list and starts queueing segment URLs.
 */
package app.download.ui;

import android.util.Log;

import app.download.DownloadManager;
import app.download.HlsPlaylistLoader;
import app.download.M3u8DownloadTask;
import app.download.QueueAction;
import app.download.SegmentCallback;
import app.license.MenuAction;
import app.license.ResultCallback;
import tasks.ActionTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class M3u8WriteTask implements MenuAction, ResultCallback {
    public final M3u8DownloadTask task;

    public M3u8WriteTask(M3u8DownloadTask task) {
        this.task = task;
    }

    @Override
    public void perform() {
        DownloadManager manager = DownloadManager.getInstance();
        ActionTask action = new ActionTask(manager, task, 25);
        manager.taskQueue.post(action);
    }

    @Override
    public void onResult(Object resultObj) {
        HlsPlaylistLoader xItem = (HlsPlaylistLoader) resultObj;
        M3u8DownloadTask task = this.task;
        // Without a result the task is saved with status 4, the manager's queue gets QueueAction 3
        // and notifyReady runs; no playlist files are touched.
        if (xItem == null || xItem.result == null) {
            task.status = 4;
            task.saveRecord();
            DownloadManager manager = DownloadManager.getInstance();
            QueueAction action = new QueueAction(manager, 3);
            manager.taskQueue.post(action);
            task.notifyReady();
            return;
        }
        // A fresh list, so later changes to the loader's list do not reach task.segmentUrls; a
        // null owner list leaves it empty.
        ArrayList list = new ArrayList();
        SegmentCallback callback = xItem.result;
        if (callback != null) {
            ArrayList arrayList = (ArrayList) callback.owner;
            if (arrayList != null) {
                list.addAll(arrayList);
            }
        }
        SegmentCallback callback2 = xItem.result;
        File cacheDir = task.cacheDir;
        if (callback2 != null && callback2.url != null) {
            File indexFile = task.getIndexFile();
            // Each write truncates any existing file; an IOException is logged and the remaining
            // files are still written.
            try (FileOutputStream fos = new FileOutputStream(indexFile)) {
                fos.write(xItem.result.url.getBytes(StandardCharsets.UTF_8));
                fos.flush();
            } catch (IOException e) {
                Log.e("M3u8DownloadTask", "捕获异常: " + e.getMessage(), e);
            }
        }

        SegmentCallback callback3 = xItem.result;
        if (callback3 != null && callback3.fileName != null) {
            File file = new File(cacheDir, "audio.m3u8");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(xItem.result.fileName.getBytes(StandardCharsets.UTF_8));
                fos.flush();
            } catch (IOException ex) {
                // 捕获异常并打印
                Log.e("M3u8DownloadTask", "捕获异常: " + ex.getMessage(), ex);
            }
        }

        SegmentCallback callback4 = xItem.result;
        if (callback4 != null && callback4.slot != null) {
            File file2 = new File(cacheDir, "video.m3u8");
            try (FileOutputStream fos = new FileOutputStream(file2)) {
                fos.write(xItem.result.slot.getBytes(StandardCharsets.UTF_8));
                fos.flush();
            } catch (IOException e) {
                // 捕获异常并打印
                Log.e("M3u8DownloadTask", "捕获异常: " + e.getMessage(), e);
            }
        }
        // These four calls run in this order on every non-null result, even when some playlist
        // writes failed.
        task.segmentUrls = list;
        task.saveRecord();
        task.notifyError();
        task.fillPendingUrls();
    }
}
