/*
 * Click handler for the batch buttons of a DownloadGroupFragment, and the kind picks the button.
 * Kind 0 opens a sort menu. Kind 1 opens the move dialog. Kind 2 exports finished files to the
 * gallery or to system share. Kind 3 remuxes m3u8 downloads into mp4 in the background. Any other
 * kind opens a menu of delete actions built from BatchActionCallback. Kinds 1 to 4 read the
 * fragment's current selection and do nothing when it is empty.
 */
package app.download.ui;

import android.text.TextUtils;
import android.view.View;

import com.example.nativelib.NativeLib;

import app.browser.ui.CallbackRouter;
import app.collection.MultiActionListener;
import app.concurrent.QueueBase;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.M3u8DownloadTask;
import app.license.AgentMenu;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.PrefsStore;
import com.ixnotro.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class ListActionListener implements View.OnClickListener {
  public final int kind;
  public final DownloadGroupFragment owner;

  public ListActionListener(DownloadGroupFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
}


  @Override
  public final void onClick(View view) {
    final DownloadGroupFragment self = this.owner;
    switch (this.kind) {
      case 0:
        self.getClass();
        AgentMenu agentMenu = new AgentMenu();
        String[] headers = {"最近添加的靠前", "最近添加的靠后", "按大小降序", "按大小升序", "按标题降序", "按标题升序"};
        int[] values = {0, 1, 2, 3, 4, 5};
        // Each item's sort mode equals its index in the arrays, and the item whose mode matches
        // the fragment's sortType gets the check icon. Picking an item goes to a
        // MultiActionListener with code 2.
        for (int i = 0; i < 6; i++) {
          int mode = values[i];
          agentMenu.addItem(headers[i], mode == self.sortType ? R.drawable.img_check : 0, 0, new MultiActionListener(self, mode, 2));
        }
        agentMenu.showAboveView(view);
        return;
      case 1:
        ArrayList<DownloadTask> selectedTasks = self.getSelectedTasks();
        if (!selectedTasks.isEmpty()) {
          DownloadManager.showMoveDialog(selectedTasks, view, null);
          return;
        }
        return;
      case 2:
        ArrayList<DownloadTask> selectedTasks2 = self.getSelectedTasks();
        if (!selectedTasks2.isEmpty()) {
          PrefsStore prefsStore = PrefsStore.instance;
          String expTimestamp = prefsStore.getString("exp_timestamp", "");
          String localProId = prefsStore.getString("localProId", null);
          String saltId = prefsStore.getString("SaltId", null);
          // VIP only: the stored id must match the native token and must not be expired.
          String nativeToken = NativeLib.getToken(AppLicense.getAndroidId(), saltId + expTimestamp);
          long j = System.currentTimeMillis() / 1000;
          long longOrZero = AppUtil.parseLongOrZero(expTimestamp);
          // A stored expiry of 0 counts as never expiring. Otherwise it is compared with the
          // current time in seconds, so an expiry of 1000 is rejected at time 1500 and accepted at
          // time 900.
          if (localProId == null || nativeToken == null || !TextUtils.equals(localProId, nativeToken) || (longOrZero != 0 && longOrZero <= j)) {
            AppUtil.showErrorToast("此功能仅对VIP用户开放");
            return;
          }
          // The list holds File objects, not tasks, and is the list BatchActionCallback kind 0 and
          // CallbackRouter code 7 receive.
          ArrayList arrayList = new ArrayList();
          Iterator<DownloadTask> it = selectedTasks2.iterator();
          while (it.hasNext()) {
            DownloadTask next = it.next();
            // Only tasks with status 6 are exported. An m3u8 task contributes its output file when
            // that exists, and any other task its cache file when that is not null.
            if (next.status != 6) {
            } else if (next instanceof M3u8DownloadTask) {
              File outputFile = ((M3u8DownloadTask) next).getOutputFile();
              if (outputFile != null && outputFile.exists()) {
                arrayList.add(outputFile);
              }
            } else {
              File cacheFile = next.getCacheFile();
              if (cacheFile != null) {
                arrayList.add(cacheFile);
              }
            }
          }
          if (arrayList.isEmpty()) {
            AppUtil.showErrorToast("未获取到文件,m3u8视频请先合并mp4");
            return;
          }
          // If only some tasks yield a file, for example 2 files from 3 selected tasks, the toast
          // warns but the export still goes on with the files it found.
          if (arrayList.size() != selectedTasks2.size()) {
            AppUtil.showErrorToast("部分任务需要先合并mp4");
          }
          AgentMenu agentMenu2 = new AgentMenu();
          agentMenu2.addText(-1, "导出方式");
          agentMenu2.addItem("保存至相册", R.drawable.save, 0, new BatchActionCallback(self, arrayList, 0));
          agentMenu2.addItem("系统分享", R.drawable.share, 0, new CallbackRouter(arrayList, 7));
          agentMenu2.showAboveView(view);
          return;
        }
        return;
      case 3:
        ArrayList<DownloadTask> selectedTasks3 = self.getSelectedTasks();
        if (!selectedTasks3.isEmpty()) {
          self.showLoading();
          // TaskProcessor code 0 does the remux. The loading indicator shown above is hidden by
          // the ListRefreshTask it posts at the end.
          QueueBase.globalQueue.post(new TaskProcessor(self, selectedTasks3, 0));
          return;
        }
        return;
      default:
        ArrayList<DownloadTask> selectedTasks4 = self.getSelectedTasks();
        if (!selectedTasks4.isEmpty()) {
          AgentMenu agentMenu3 = new AgentMenu();
          agentMenu3.addText(-1, "批量操作");
          agentMenu3.addItem("删除mp4,保留m3u8", R.drawable.img_newgroup, 0, new BatchActionCallback(self, selectedTasks4, 1));
          agentMenu3.addItem("删除m3u8,保留mp4", R.drawable.img_newgroup, 0, new BatchActionCallback(self, selectedTasks4, 2));
          agentMenu3.addSeparator();
          // BatchActionCallback kind 3 falls to its default branch, which asks for confirmation
          // before deleting. Kinds 1 and 2 map to TaskProcessor codes 2 and 1.
          agentMenu3.addItem("删除任务", R.drawable.delete, 2, new BatchActionCallback(self, selectedTasks4, 3));
          agentMenu3.showAboveView(view);
          return;
        }
        return;
    }
  }
}
