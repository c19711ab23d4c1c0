/*
 * Updates a DownloadGroupFragment on behalf of other classes. Kind 0 asks the DownloadManager to
 * post an ActionTask with code 23 on the manager's own task queue. Kind 1 shows the loading
 * indicator. Every other kind hides it and redraws the section list. TaskProcessor posts kinds 2,
 * 3 and 4 to the main queue when a batch ends, and those three branches do the same thing.
 */
package app.download.ui;

import app.download.DownloadManager;
import tasks.ActionTask;

public final class ListRefreshTask implements Runnable {
  public final int kind;
  public final DownloadGroupFragment owner;

  public ListRefreshTask(DownloadGroupFragment fragment, int i) {
    this.kind = i;
    this.owner = fragment;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        DownloadGroupFragment downloadGroupFragment = this.owner;
        downloadGroupFragment.getClass();
        DownloadManager downloadManager = DownloadManager.getInstance();
        downloadManager.getClass();
        // The work runs later on the manager's taskQueue, not on the thread that calls run.
        downloadManager.taskQueue.post(new ActionTask(downloadManager, downloadGroupFragment, 23));
        return;
      case 1:
        this.owner.showLoading();
        return;
      case 2:
        DownloadGroupFragment downloadGroupFragment2 = this.owner;
        downloadGroupFragment2.hideLoading();
        downloadGroupFragment2.sectionAdapter.notifyDataSetChanged();
        return;
      case 3:
        DownloadGroupFragment downloadGroupFragment3 = this.owner;
        downloadGroupFragment3.hideLoading();
        downloadGroupFragment3.sectionAdapter.notifyDataSetChanged();
        return;
      default:
        DownloadGroupFragment downloadGroupFragment4 = this.owner;
        downloadGroupFragment4.hideLoading();
        downloadGroupFragment4.sectionAdapter.notifyDataSetChanged();
        return;
    }
}

}
