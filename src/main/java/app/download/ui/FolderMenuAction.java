/*
 * Runs one entry of the folder menu built by showPasteMenu: code 0 pastes the pending clip into
 * this folder, code 1 asks for a new folder name and any other code asks for a new file name. Both
 * create dialogs share one layout and leave the creating to NameDialogClickListener.
 */
package app.download.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixnotro.browser.MainActivity;

import app.browser.ui.CancelClickListener;
import app.license.AppUtil;
import app.license.MenuAction;
import app.dialog.AlertDialogBuilder;

public final class FolderMenuAction implements MenuAction {

    public final int action;
    public final CompletedListFragment fragment;

    public FolderMenuAction(CompletedListFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void perform() {
        switch (action) {
            case 0: // 粘贴到此处
                // No clip check is needed: pastePending posts work only for a non-empty list, so
                // with nothing pending it does nothing.
                fragment.pastePending();
                break;
            case 1: // 新建文件夹
                AlertDialogBuilder foldBuilder = new AlertDialogBuilder(MainActivity.instance);
                foldBuilder.setTitle("新建文件夹");
                LinearLayout foldContainer = new LinearLayout(fragment.getContext());
                foldContainer.setOrientation(LinearLayout.VERTICAL);
                int foldPadding = AppUtil.dpToPx(20);
                foldContainer.setPadding(foldPadding, AppUtil.dpToPx(10), foldPadding, 0);
                EditText foldInput = new EditText(fragment.getContext());
                foldInput.setTextSize(15);
                foldInput.setHint("文件夹名称");
                foldContainer.addView(foldInput);
                foldBuilder.setView(foldContainer);
                // Menu and listener codes differ: folder creation is listener code 1 (mkdirs) and
                // file creation is code 0, so swapping them would create the wrong kind of entry.
                foldBuilder.setPositiveButton("确定", new NameDialogClickListener(fragment, foldInput, 1));
                foldBuilder.setNegativeButton("取消", new CancelClickListener(12));
                AlertDialog foldDialog = foldBuilder.create();
                // Non-cancelable, so only 确定 or 取消 closes it; the dialog is handed to
                // focusAndShowKeyboard rather than shown here.
                foldDialog.setCancelable(false);
                foldDialog.setCanceledOnTouchOutside(false);
                AppUtil.focusAndShowKeyboard(foldInput, foldDialog);
                break;
            default: // 新建空白文件
                AlertDialogBuilder fileBuilder = new AlertDialogBuilder(MainActivity.instance);
                fileBuilder.setTitle("新建空白文件");
                LinearLayout fileContainer = new LinearLayout(fragment.getContext());
                fileContainer.setOrientation(LinearLayout.VERTICAL);
                int filePadding = AppUtil.dpToPx(20);
                fileContainer.setPadding(filePadding, AppUtil.dpToPx(10), filePadding, 0);
                EditText fileInput = new EditText(fragment.getContext());
                fileInput.setTextSize(15);
                // The typed text becomes the whole file name, so the extension must be typed too;
                // nothing is appended.
                fileInput.setHint("文件名.后缀");
                fileContainer.addView(fileInput);
                fileBuilder.setView(fileContainer);
                fileBuilder.setPositiveButton("确定", new NameDialogClickListener(fragment, fileInput, 0));
                fileBuilder.setNegativeButton("取消", new CancelClickListener(10));
                AlertDialog fileDialog = fileBuilder.create();
                fileDialog.setCancelable(false);
                fileDialog.setCanceledOnTouchOutside(false);
                AppUtil.focusAndShowKeyboard(fileInput, fileDialog);
                break;
        }
    }
}
