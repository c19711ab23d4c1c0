/*
 * Carries out one per-file menu entry for the file bound to a FileViewHolder, chosen by an action
 * code: 0 asks to delete, 1 shares, 2 and 3 put the file alone in the cut or copy clip, 4 opens a
 * rename dialog, and 5 or any other code starts a media conversion. Deleting and renaming are left
 * to the dialogs' positive-button listeners. Conversion runs on QueueBase.globalQueue while the
 * fragment's loading HUD is shown.
 */
package app.download.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnotro.browser.MainActivity;

import app.browser.ui.CancelClickListener;
import app.browser.ui.ConfirmClickListener;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.license.MenuAction;
import app.dialog.AlertDialogBuilder;

import java.util.ArrayList;

// 文件项菜单操作（删除/分享/剪切/复制/重命名/转换）
public final class FileItemMenuAction implements MenuAction {

    public final int action;
    public final FileViewHolder item;

    public FileItemMenuAction(FileViewHolder item, int action) {
        this.item = item;
        this.action = action;
    }

    @Override
    public void perform() {
        switch (action) {
            case 0: // 删除
                AlertDialogBuilder deleteBuilder = new AlertDialogBuilder(MainActivity.instance);
                deleteBuilder.setTitle("此操作不可恢复");
                deleteBuilder.setMessage("删除：" + item.file.getName());
                // The dialog only offers the choice; the app.collection listener with code 4
                // handles the positive button, and the non-cancelable dialog leaves the two
                // buttons as the only way out.
                deleteBuilder.setPositiveButton("确定", new app.collection.ConfirmClickListener(item, 4));
                deleteBuilder.setNegativeButton("取消", new CancelClickListener(14));
                Dialog deleteDialog = deleteBuilder.create();
                deleteDialog.setCancelable(false);
                deleteDialog.setCanceledOnTouchOutside(false);
                deleteDialog.show();
                break;
            case 1: // 分享
                AppUtil.shareFile(item.file);
                break;
            case 2: // 放入剪切列表
                // The file replaces any earlier clip of either kind, so a later paste works on
                // just this one file.
                ArrayList cutList = CompletedListFragment.cutFiles;
                cutList.clear();
                CompletedListFragment.copiedFiles.clear();
                cutList.add(item.file);
                AppUtil.showInfoToast("路径已复制到粘贴板");
                break;
            case 3: // 放入复制列表
                CompletedListFragment.cutFiles.clear();
                ArrayList copyList = CompletedListFragment.copiedFiles;
                copyList.clear();
                copyList.add(item.file);
                AppUtil.showInfoToast("路径已复制到粘贴板");
                break;
            case 4: // 重命名
                AlertDialogBuilder renameBuilder = new AlertDialogBuilder(MainActivity.instance);
                renameBuilder.setTitle("重命名");
                FileListAdapter adapter = item.adapter;
                LinearLayout renameContainer = new LinearLayout(adapter.fragment.getContext());
                renameContainer.setOrientation(LinearLayout.VERTICAL);
                int renamePadding = AppUtil.dpToPx(20);
                renameContainer.setPadding(renamePadding, AppUtil.dpToPx(10), renamePadding, 0);
                TextView renameInput = new EditText(adapter.fragment.getContext());
                renameInput.setTextSize(15);
                renameInput.setHint("文件名");
                renameContainer.addView(renameInput);
                renameBuilder.setView(renameContainer);
                // This ConfirmClickListener comes from app.browser.ui, unlike the delete one, and
                // receives the input so it can read the typed name; the dialog is handed to
                // AppUtil.focusAndShowKeyboard rather than shown here.
                renameBuilder.setPositiveButton("确定", new ConfirmClickListener(item, renameInput, 4));
                renameBuilder.setNegativeButton("取消", new CancelClickListener(13));
                AlertDialog renameDialog = renameBuilder.create();
                renameDialog.setCancelable(false);
                renameDialog.setCanceledOnTouchOutside(false);
                AppUtil.focusAndShowKeyboard(renameInput, renameDialog);
                break;
            case 5: // 转换为.mp4
                View hud0 = item.adapter.fragment.loadingHud;
                if (hud0 != null) {
                    hud0.setVisibility(View.VISIBLE);
                }
                // Menu code 5 maps to converter code 1 (.mp4) and the default maps to 0 (.mp3);
                // ConvertDoneRunnable later dismisses the HUD shown here.
                QueueBase.globalQueue.post(new ConvertRunnable(item, 1));
                break;
            default: // 转换为.mp3
                View hud1 = item.adapter.fragment.loadingHud;
                if (hud1 != null) {
                    hud1.setVisibility(View.VISIBLE);
                }
                QueueBase.globalQueue.post(new ConvertRunnable(item, 0));
                break;
        }
    }
}
