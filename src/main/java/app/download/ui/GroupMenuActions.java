/*
 * Backs the menu of a group row. perform asks the user to confirm deleting the group, and onResult
 * moves the group one place up or down in the saved list of group names. Both refuse the group
 * named 我的下载 with an error toast.
 */
package app.download.ui;

import android.app.Dialog;
import android.text.TextUtils;

import app.browser.ui.CancelClickListener;
import app.collection.ConfirmClickListener;
import app.download.DownloadManager;
import app.license.AppUtil;
import app.license.MenuAction;
import app.license.ResultCallback;

import com.ixnotro.browser.MainActivity;

import app.dialog.AlertDialogBuilder;

import java.util.ArrayList;

public final class GroupMenuActions implements ResultCallback, MenuAction {
    public final GroupViewHolder group;

    public GroupMenuActions(GroupViewHolder group) {
        this.group = group;
    }

    @Override
    public void perform() {
        GroupViewHolder group = this.group;
        if (TextUtils.equals(group.groupName, "我的下载")) {
            AppUtil.showErrorToast("默认分组不允许编辑");
            return;
        }
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(MainActivity.instance);
        dialogBuilder.setTitle("删除组：" + group.groupName);
        dialogBuilder.setMessage("此操作仅删除组名，组内任务将移动到默认分组");
        dialogBuilder.setPositiveButton("确定", (new ConfirmClickListener(group, 2)));
        dialogBuilder.setNegativeButton("取消", (new CancelClickListener(8)));
        Dialog dialog = dialogBuilder.show();
        // With both settings false, neither the back key nor a touch outside closes the dialog, so
        // the user has to press one of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onResult(Object result) {
        // result must be a non-null Boolean, because unboxing null throws; true moves the group up
        // and false moves it down.
        boolean boolValue = (Boolean) result;
        GroupViewHolder group = this.group;
        if (TextUtils.equals(group.groupName, "我的下载")) {
            AppUtil.showErrorToast("默认分组不允许编辑");
            return;
        }
        ArrayList<String> groupNames = DownloadManager.getGroupNames();
        int indexOf = groupNames.indexOf(group.groupName);
        if (indexOf == -1) {
            AppUtil.showErrorToast("未查询到分组");
            return;
        }
        // Example with [A, B, C, D] and C at index 2: true gives target 1, and removing index 2
        // and then inserting at 1 yields [A, C, B, D]. Moving down from the last index gives a
        // target equal to the size, so the method returns with nothing changed.
        int targetIndex = boolValue ? indexOf - 1 : indexOf + 1;
        // Index 0 holds the default group and stays in place
        if (targetIndex < 1 || targetIndex >= groupNames.size()) {
            return;
        }
        groupNames.remove(indexOf);
        groupNames.add(targetIndex, group.groupName);
        // The new order is saved before the listeners are notified, so they read the updated list.
        DownloadManager.saveGroupNames(groupNames);
        DownloadManager.getInstance().notifyListeners();
    }
}
