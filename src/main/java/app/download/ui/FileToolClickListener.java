/*
 * Handles toolbar clicks for a CompletedListFragment, with the behaviour fixed by an action code
 * given at construction. Codes 3 and 2 go on the header's toggle and folder-menu buttons, and the
 * rest on the multi-action view. There, 0 pastes, 1 selects all or none, 4 fills the copy clip, 5
 * shares, 6 fills the cut clip and any other code asks to delete. The paste and clip-filling
 * actions then leave select mode, which also clears the selection.
 */
package app.download.ui;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.View;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;

import app.browser.ui.CancelClickListener;
import app.license.AppUtil;
import app.license.ColorPalette;
import app.collection.ConfirmClickListener;
import app.dialog.AlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;

// 文件列表工具栏按钮的单击处理（粘贴/全选/文件夹菜单/多选/复制/分享/剪切/删除）
public final class FileToolClickListener implements View.OnClickListener {

    public final int action;
    public final CompletedListFragment fragment;

    public FileToolClickListener(CompletedListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: // 粘贴
                // The guard keeps select mode on when nothing is pending, since pastePending alone
                // would do nothing.
                if (!CompletedListFragment.copiedFiles.isEmpty() || !CompletedListFragment.cutFiles.isEmpty()) {
                    fragment.pastePending();
                    fragment.setSelectMode(false);
                }
                break;
            case 1: // 全选
                ArrayList<File> selected = fragment.selectedFiles;
                // Toggles between all and none: with 5 files and 5 selected it clears; with 3
                // selected it clears and adds all 5, clearing first so no file is listed twice.
                if (selected.size() == fragment.allFiles.size()) {
                    selected.clear();
                } else {
                    selected.clear();
                    selected.addAll(fragment.allFiles);
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.updateToolbar();
                break;
            case 2: // 文件夹菜单
                fragment.showPasteMenu(v);
                break;
            case 3: // 切换多选模式
                // The icon is picked after setSelectMode so it reflects the new mode.
                fragment.setSelectMode(!fragment.selectMode);
                if (fragment.selectMode) {
                    fragment.toggleButton.setImageResource(R.drawable.ic_toggle_active);
                    fragment.toggleButton.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlue));
                } else {
                    fragment.toggleButton.setImageResource(R.drawable.ic_toggle_normal);
                    fragment.toggleButton.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlack));
                }
                break;
            case 4: { // 复制
                ArrayList<File> copiedSelected = fragment.selectedFiles;
                if (!copiedSelected.isEmpty()) {
                    ArrayList<File> copiedFiles = CompletedListFragment.copiedFiles;
                    copiedFiles.clear();
                    ArrayList<File> cutFiles = CompletedListFragment.cutFiles;
                    cutFiles.clear();
                    // addAll puts the selected File references into the static list before
                    // setSelectMode(false) clears selectedFiles, so the clip survives the clear;
                    // swapping these steps would leave it empty. The cut branch below relies on
                    // the same order.
                    copiedFiles.addAll(copiedSelected);
                    AppUtil.showInfoToast("请在目标目录点击粘贴");
                    fragment.setSelectMode(false);
                }
                break;
            }
            case 5: // 分享
                ArrayList<File> shareSelected = fragment.selectedFiles;
                if (!shareSelected.isEmpty()) {
                    // Sharing keeps select mode and the selection as they are.
                    AppUtil.shareFiles(shareSelected);
                }
                break;
            case 6: { // 剪切
                ArrayList<File> cutSelected = fragment.selectedFiles;
                if (!cutSelected.isEmpty()) {
                    ArrayList<File> copiedFiles = CompletedListFragment.copiedFiles;
                    copiedFiles.clear();
                    ArrayList<File> cutFiles = CompletedListFragment.cutFiles;
                    cutFiles.clear();
                    cutFiles.addAll(cutSelected);
                    AppUtil.showInfoToast("请在目标目录点击粘贴");
                    fragment.setSelectMode(false);
                }
                break;
            }
            default: // 删除
                ArrayList<File> deleteSelected = fragment.selectedFiles;
                if (!deleteSelected.isEmpty()) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.instance);
                    builder.setTitle("此操作不可恢复");
                    builder.setMessage("删除选中的" + deleteSelected.size() + "项?");
                    // Nothing is deleted here; the confirm listener, given the fragment and code
                    // 3, acts on the positive button, and back or an outside touch cannot dismiss
                    // the dialog.
                    builder.setPositiveButton("确定", new ConfirmClickListener(fragment, 3));
                    builder.setNegativeButton("取消", new CancelClickListener(11));
                    Dialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
        }
    }
}
