/*
 * Handles a download row's menu actions and the result of saving a file to the gallery. perform()
 * chooses by mode: 0 asks to confirm deletion, 3 exports the finished file after a VIP licence
 * check, 4 renames, 5 moves, and any other mode reopens the task's page in a browser tab.
 * onResult() is used when SaveActionTask passes this object as the gallery-save callback with mode
 * 1 or 2; it hides the loading overlay and reports success or failure.
 */
package app.download.ui;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.example.nativelib.NativeLib;
import com.ixnotro.browser.MainActivity;

import app.browser.ui.CancelClickListener;
import app.collection.ConfirmClickListener;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.M3u8DownloadTask;
import app.license.AgentMenu;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.BiResultCallback;
import app.license.MenuAction;
import app.license.PrefsStore;
import app.search2.SessionInfo;
import app.dialog.AlertDialogBuilder;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class FileActionCallback implements MenuAction, BiResultCallback {
    public final TaskViewHolder page;
    public final int mode;

    public FileActionCallback(TaskViewHolder page, int mode) {
        this.page = page;
        this.mode = mode;
    }

    @Override
    public void onResult(Object arg1, Object arg2) {
        int mode = this.mode;
        // A null first result would throw when unboxed for the comparison below; only a value
        // above 0 counts as saved.
        Integer val1 = (Integer) arg1;
        Integer val2 = (Integer) arg2;

        // Modes 1 and 2 come from SaveActionTask and behave the same; both branches hide the
        // overlay SaveActionTask showed.
        switch (mode) {
            case 1:
                page.fragment.hideLoading();
                if (val1 > 0) {
                    AppUtil.showSuccessToast("已保存至相册");
                } else {
                    AppUtil.showErrorToast("保存至相册失败");
                }
                break;

            default:
                page.fragment.hideLoading();
                if (val1 > 0) {
                    AppUtil.showSuccessToast("已保存至相册");
                } else {
                    AppUtil.showErrorToast("保存至相册失败");
                }
                break;
        }
    }

    @Override
    public void perform() {
        int modeCheck = this.mode;
        switch (modeCheck) {
            case 0:
                AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.instance);
                builder.setTitle("此操作不可恢复");
                builder.setMessage("删除：" + page.task.getTitle());
                builder.setPositiveButton("确定", new ConfirmClickListener(page, 1));
                builder.setNegativeButton("取消", new CancelClickListener(7));
                Dialog dialog = builder.show();
                // With both settings off, the dialog stays open until one of its two buttons is
                // pressed.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;

            case 3:
                // Only tasks with status 6 can be exported; any other status gets a hint and
                // nothing else runs.
                if (page.task.status != 6) {
                    AppUtil.showInfoToast("任务下载完成后再操作");
                    return;
                }

                PrefsStore inst = PrefsStore.instance;
                String savedExpStr = inst.getString("exp_timestamp", "");
                String savedVal = inst.getString("localProId", null);
                String saltId = inst.getString("SaltId", null);

                // The key is recomputed from the device ID and the stored salt joined with the
                // stored expiry string, so a changed expiry string no longer matches localProId.
                String localKey = NativeLib.getToken(
                        AppLicense.getAndroidId(), saltId + savedExpStr
                );

                long nowSec = System.currentTimeMillis() / 1000L;
                long expireSec = AppUtil.parseLongOrZero(savedExpStr);

                // Access needs a stored ID equal to the recomputed key and an expiry of 0, taken
                // as no limit, or later than now in seconds; e.g. expiry 900 with now 1000 is
                // refused.
                boolean accessAllowed = savedVal != null && localKey != null
                        && TextUtils.equals(savedVal, localKey)
                        && (expireSec == 0L || expireSec > nowSec);

                if (!accessAllowed) {
                    AppUtil.showErrorToast("此功能仅对VIP用户开放");
                    return;
                }

                // An HLS task exports its merged MP4 rather than its segment cache, so the merge
                // must have produced that file first.
                if (page.task instanceof M3u8DownloadTask) {
                    File hlsTargetFile = ((M3u8DownloadTask) page.task).getOutputFile();
                    if (!hlsTargetFile.exists()) {
                        AppUtil.showInfoToast("请先合并mp4后再导出");
                        return;
                    }

                    AgentMenu sheet = new AgentMenu();
                    sheet.addText(-1, "导出方式");
                    sheet.addItem("保存至相册", 2131231179, 0,
                            new SaveActionTask(page, hlsTargetFile, 0));
                    sheet.addItem("系统分享", 2131231185, 0,
                            new FileDeleteTask(hlsTargetFile, 0));
                    sheet.showAtPosition(page.itemView, page.touchX, page.touchY);
                    return;
                }

                File targetFile;
                DownloadTask currentTask = page.task;
                targetFile = currentTask.getCacheFile();
                if (targetFile == null) {
                    AppUtil.showInfoToast("未找到资源文件");
                    return;
                }

                String extension = AppUtil.getFileExtension(targetFile);
                // A substring test, so any extension containing "mp4" in any letter case gets the
                // save/share menu; other files go straight to the share sheet.
                boolean isMp4 = extension.toLowerCase().contains("mp4");
                if (isMp4) {
                    AgentMenu sheet = new AgentMenu();
                    sheet.addText(-1, "导出方式");
                    sheet.addItem("保存至相册", 2131231179, 0,
                            new SaveActionTask(page, targetFile, 1));
                    sheet.addItem("系统分享", 2131231185, 0,
                            new FileDeleteTask(targetFile, 1));
                    sheet.showAtPosition(page.itemView, page.touchX, page.touchY);
                } else {
                    AppUtil.shareFile(targetFile);
                }
                break;

            case 4:
                page.task.showRenameDialog();
                break;
            case 5:
                List<DownloadTask> singleTask = Collections.singletonList(page.task);
                DownloadManager.showMoveDialog(singleTask, null, page);
                break;

            default:
                SessionInfo searchResult = new SessionInfo(page.task.mainFrameUrl);
                MainActivity.instance.showTab(searchResult);
                // A null name with the inclusive flag pops every entry on the fragment back stack
                // after switching to the tab.
                MainActivity.instance.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }
    }
}
