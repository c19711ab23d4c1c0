/*
 * Batch file work on M3u8DownloadTask items from a DownloadGroupFragment, run on the global queue
 * by its callers. Kind 0 remuxes each finished download into an mp4. Kind 1 deletes the playlist
 * and segments but keeps the mp4. Any other kind deletes the mp4 but keeps the playlist. Items
 * that are not M3u8DownloadTask are skipped. Each kind ends by posting a ListRefreshTask to the
 * main queue, which hides the loading indicator and redraws the list.
 */
package app.download.ui;

import com.antonkarpenko.ffmpegkit.FFmpegKit;

import app.concurrent.QueueBase;
import app.download.M3u8DownloadTask;
import app.license.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class TaskProcessor implements Runnable {
  public final int kind;
  public final DownloadGroupFragment owner;
  public final ArrayList tasks;

  public TaskProcessor(DownloadGroupFragment fragment, ArrayList list, int i) {
    this.kind = i;
    this.owner = fragment;
    this.tasks = list;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        DownloadGroupFragment downloadGroupFragment = this.owner;
        downloadGroupFragment.getClass();
        int i = 0;
        while (i < this.tasks.size()) {
          // Progress is posted before each item is handled, so a 3-item batch shows 0/3, 1/3 and
          // then 2/3.
          QueueBase.mainQueue.post(new IndexedRunnable(downloadGroupFragment, i, this.tasks, 0));
          Object obj = this.tasks.get(i);
          if (obj instanceof M3u8DownloadTask) {
            M3u8DownloadTask m3u8DownloadTask = (M3u8DownloadTask) obj;
            // Only tasks with status 6 are remuxed, which is the same status ListActionListener
            // requires for export.
            if (m3u8DownloadTask.status == 6) {
              File indexFile = m3u8DownloadTask.getIndexFile();
              File outputFile = m3u8DownloadTask.getOutputFile();
              // Removes any earlier output and a ".mp4" entry in the cache directory, then
              // rewrites the index file that FFmpeg reads as its input.
              AppUtil.deleteRecursively(outputFile);
              AppUtil.deleteRecursively(new File(m3u8DownloadTask.cacheDir, ".mp4"));
              m3u8DownloadTask.writeIndex();
              // Remux the downloaded m3u8 playlist into a single mp4 file.
              FFmpegKit.executeWithArguments(new String[] {"-loglevel", "+level+warning", "-allowed_extensions", "ALL", "-i", indexFile.getAbsolutePath(), "-y", "-c", "copy", "-f", "mp4", outputFile.getAbsolutePath()});
              // This runs after the FFmpeg call returns, whatever its outcome.
              m3u8DownloadTask.resetProgress();
            }
          }
          i++;
        }
        QueueBase.mainQueue.post(new ListRefreshTask(downloadGroupFragment, 2));
        return;
      case 1:
        DownloadGroupFragment downloadGroupFragment2 = this.owner;
        downloadGroupFragment2.getClass();
        Iterator it = this.tasks.iterator();
        while (it.hasNext()) {
          Object next = it.next();
          if (next instanceof M3u8DownloadTask) {
            M3u8DownloadTask m3u8DownloadTask2 = (M3u8DownloadTask) next;
            File outputFile2 = m3u8DownloadTask2.getOutputFile();
            File indexFile2 = m3u8DownloadTask2.getIndexFile();
            // A task is trimmed only when both files exist, so the mp4 is always still there after
            // its playlist and segments are removed.
            if (indexFile2.exists() && outputFile2.exists()) {
              AppUtil.deleteRecursively(indexFile2);
              AppUtil.deleteTsFiles(m3u8DownloadTask2.cacheDir);
              m3u8DownloadTask2.resetProgress();
            }
          }
        }
        QueueBase.mainQueue.post(new ListRefreshTask(downloadGroupFragment2, 3));
        return;
      default:
        DownloadGroupFragment downloadGroupFragment3 = this.owner;
        downloadGroupFragment3.getClass();
        Iterator it2 = this.tasks.iterator();
        while (it2.hasNext()) {
          Object next2 = it2.next();
          if (next2 instanceof M3u8DownloadTask) {
            M3u8DownloadTask m3u8DownloadTask3 = (M3u8DownloadTask) next2;
            File outputFile3 = m3u8DownloadTask3.getOutputFile();
            // This mirrors kind 1: the mp4 is deleted only while the playlist still exists, so a
            // task always keeps at least one of the two files.
            if (m3u8DownloadTask3.getIndexFile().exists() && outputFile3.exists()) {
              AppUtil.deleteRecursively(outputFile3);
              m3u8DownloadTask3.resetProgress();
            }
          }
        }
        QueueBase.mainQueue.post(new ListRefreshTask(downloadGroupFragment3, 4));
        return;
    }
}

}
