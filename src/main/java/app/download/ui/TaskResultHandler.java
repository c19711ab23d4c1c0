/*
 * Callback for a DownloadGroupFragment with three entry points: a single result, a pair of counts,
 * and a cancel. For a single result, kind 0 posts the received list to the main queue as an
 * ActionTask with code 19. Any other kind stores the string as the fragment's group name and then
 * registers its listeners. The count pair is reported after the gallery save started by
 * BatchActionCallback kind 0.
 */
package app.download.ui;

import java.util.List;

import app.license.BiResultCallback;
import app.license.CancelCallback;
import app.license.AppUtil;
import app.license.ResultCallback;
import app.concurrent.QueueBase;
import tasks.ActionTask;

public final class TaskResultHandler implements ResultCallback, BiResultCallback, CancelCallback {
  public final int kind;
  public final DownloadGroupFragment owner;

  public TaskResultHandler(DownloadGroupFragment fragment, int kind) {
    this.kind = kind;
    this.owner = fragment;
}


  @Override
  public void onResult(Object obj) {
    switch (this.kind) {
      case 0:
        List list = (List) obj;
        DownloadGroupFragment downloadGroupFragment = this.owner;
        downloadGroupFragment.getClass();
        QueueBase.mainQueue.post(new ActionTask(downloadGroupFragment, list, 19));
        return;
      default:
        String str = (String) obj;
        DownloadGroupFragment downloadGroupFragment2 = this.owner;
        downloadGroupFragment2.groupName = str;
        downloadGroupFragment2.registerListeners();
        return;
  }
}


  @Override
  public void onResult(Object obj, Object obj2) {
    Integer succeeded = (Integer) obj;
    Integer num = (Integer) obj2;
    this.owner.hideLoading();
    // Counts of 3 saved and 0 failed give the success toast. Counts of 0 and 2 give the plain
    // failure toast. Any other pair, such as 2 and 1 or 0 and 0, gives the warning that shows both
    // counts.
    if (succeeded.intValue() <= 0 || num.intValue() != 0) {
      if (succeeded.intValue() != 0 || num.intValue() <= 0) {
        AppUtil.showWarningToast(String.format("视频保存%d个成功,%d个失败", succeeded, num));
        return;
      } else {
        AppUtil.showErrorToast("保存失败");
        return;
      }
    }
    AppUtil.showWarningToast("保存成功");
}


  @Override
  public void run() {
    // On cancel, only the loading indicator is hidden.
    this.owner.hideLoading();
}

}
