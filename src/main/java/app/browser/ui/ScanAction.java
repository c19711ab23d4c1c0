/*
 * Wraps one string for several callback interfaces. perform handles menu kinds 3 to 7, run shows
 * the scan dialog for kind 0 and otherwise opens the text, and call returns the text. onResult
 * opens a link built from the text whatever the kind.
 */
package app.browser.ui;

import android.app.Dialog;

import app.browser.web.MenuActionCallback;
import app.concurrent.QueueBase;
import app.dialog.AlertDialogBuilder;
import app.license.AppUtil;
import app.license.CancelCallback;
import app.license.ImageDownloadTask;
import app.license.Job;
import app.license.MenuAction;
import app.license.ResultCallback;
import app.search2.SessionInfo;
import app.settings.SettingItemViewHolder;
import com.ixnotro.browser.MainActivity;

// Action on a piece of text (URL, scan result, group number); kind selects the action.
public final class ScanAction implements CancelCallback, Job, ResultCallback, MenuAction {
   public final int kind;
   public final String text;

   public ScanAction(final String text, final int kind) {
      this.kind = kind;
      this.text = text;
   }

   @Override
   public void perform() {
      switch (this.kind) {
         // Kinds 3 and 4 differ only in addTab's second flag.
         case 3:
            MainActivity.instance.addTab(new SessionInfo(this.text), false, true, false);
            break;
         case 4:
            MainActivity.instance.addTab(new SessionInfo(this.text), true, true, false);
            break;
         case 5:
            AppUtil.openUrlInBrowser(this.text);
            break;
         case 6:
            AppUtil.copyToClipboard(this.text);
            break;
         case 7:
            MenuActionCallback callback = new MenuActionCallback(2);
            QueueBase.globalQueue.post(new ImageDownloadTask(this.text, callback));
            break;
         // Any unlisted kind copies the text, the same as kind 6.
         default:
            AppUtil.copyToClipboard(this.text);
      }

   }

   @Override
   public void onResult(final Object result) {
      SettingItemViewHolder holder = (SettingItemViewHolder) result;
      String groupNumber = this.text;
      // The group number is put into the fixed link as it is, with no encoding.
      String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + groupNumber
            + "&key=QQ_GROUP_KEY_PLACEHOLDER&card_type=group&source=external";
      AppUtil.openUrlInBrowser(url);
   }

   /**
    * Lets the object serve as a Job whose value is the text.
    */
   @Override
   public Object call() {
      return this.text;
   }

   @Override
   public void run() {
      String text = this.text;
      switch (this.kind) {
         // Shows copy and cancel buttons; the dialog ignores back presses and outside taps, so
         // only a button closes it.
         case 0:
            MainActivity current = MainActivity.instance;
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(MainActivity.instance);
            dialogBuilder.setTitle("扫描结果");
            dialogBuilder.setMessage(text);
            dialogBuilder.setPositiveButton("拷贝", new StringClickListener(text, 0));
            dialogBuilder.setNegativeButton("取消", new CancelClickListener(0));
            Dialog dialog = dialogBuilder.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            break;
         default:
            AppUtil.openUrlInBrowser(text);
      }

   }
}
