/*
 * Runs one of four batch actions on a list handed over by a DownloadGroupFragment, and the kind
 * given at construction picks the action. Kind 0 saves the files to the gallery and reports the
 * outcome through a TaskResultHandler of kind 1. Kinds 1 and 2 post a TaskProcessor to the global
 * queue with codes 2 and 1, so the codes are swapped between the two classes. Any other kind asks
 * for confirmation before deleting. Kinds 0 to 2 show the fragment's loading indicator first, and
 * the result handler or the ListRefreshTask posted by the processor hides it again.
 */
package app.download.ui;

import android.app.Dialog;

import com.ixnotro.browser.MainActivity;

import app.browser.ui.CancelClickListener;
import app.browser.ui.ConfirmClickListener;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.license.MenuAction;
import app.dialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Locale;

public final class BatchActionCallback implements MenuAction {
  public final int kind;
  public final DownloadGroupFragment owner;
  /**
   * The element type depends on the kind: ListActionListener passes File objects for kind 0 and
   * the selected DownloadTask list for the other kinds.
   */
  public final ArrayList tasks;

  public BatchActionCallback(DownloadGroupFragment fragment, ArrayList arrayList, int kind) {
    this.kind = kind;
    this.owner = fragment;
    this.tasks = arrayList;
  }

  @Override
  public final void perform() {
    switch (this.kind) {
      case 0:
        DownloadGroupFragment downloadGroupFragment = this.owner;
        downloadGroupFragment.showLoading();
        TaskResultHandler taskResultHandler = new TaskResultHandler(downloadGroupFragment, 1);
        AppUtil.saveFilesToGallery(this.tasks, taskResultHandler);
        return;
      case 1:
        DownloadGroupFragment downloadGroupFragment2 = this.owner;
        downloadGroupFragment2.showLoading();
        QueueBase.globalQueue.post(new TaskProcessor(downloadGroupFragment2, this.tasks, 2));
        return;
      case 2:
        DownloadGroupFragment downloadGroupFragment3 = this.owner;
        downloadGroupFragment3.showLoading();
        QueueBase.globalQueue.post(new TaskProcessor(downloadGroupFragment3, this.tasks, 1));
        return;
      default:
        DownloadGroupFragment downloadGroupFragment4 = this.owner;
        downloadGroupFragment4.getClass();
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(MainActivity.instance);
        alertDialogBuilder.setTitle("此操作不可恢复");
        // The message carries the list size, so a selection of 5 tasks puts 5 in the text.
        alertDialogBuilder.setMessage(String.format(Locale.getDefault(), "批量删除%d条任务", Integer.valueOf(this.tasks.size())));
        alertDialogBuilder.setPositiveButton("确定", new ConfirmClickListener(downloadGroupFragment4, this.tasks, 3));
        alertDialogBuilder.setNegativeButton("取消", new CancelClickListener(6));
        Dialog dialogI = alertDialogBuilder.show();
        // With both flags off, the back key and taps outside cannot close the dialog, so it ends
        // only through one of its two buttons.
        dialogI.setCancelable(false);
        dialogI.setCanceledOnTouchOutside(false);
        return;
    }
}

}
