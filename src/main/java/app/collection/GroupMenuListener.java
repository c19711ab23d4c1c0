/*
 * Acts on one collection group header in three ways. perform() asks to confirm deleting the group.
 * onResult() moves the group one place up or down in the stored group order. run() hides loading
 * and refreshes the list once queued work finishes. The default group, matched by name, is refused
 * in both perform() and onResult(). onResult() gets its Boolean from BooleanActionTask, where TRUE
 * means up.
 */
package app.collection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import java.util.ArrayList;

import app.browser.ui.CancelClickListener;
import app.dialog.AlertDialogBuilder;
import app.license.AppUtil;
import app.license.CancelCallback;
import app.license.MenuAction;
import app.license.ResultCallback;

public final class GroupMenuListener implements ResultCallback, MenuAction, CancelCallback {

    public final GroupViewHolder holder;
    public final int mode;

    public GroupMenuListener(GroupViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void perform() {
        GroupViewHolder holder = this.holder;
        if(TextUtils.equals(holder.groupName, "个人收藏")) {
            AppUtil.showErrorToast("默认分组不允许编辑");
            return;
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.instance);
        builder.setTitle("删除组：" + holder.groupName);
        builder.setMessage("此操作仅删除组名，组内收藏将移动到默认分组");

        // Confirm goes to ConfirmClickListener code 0, which shows loading and queues
        // DeleteGroupTask.
        DialogInterface.OnClickListener confirmListener = new ConfirmClickListener(holder, 0);
        DialogInterface.OnClickListener cancelListener = new CancelClickListener(3);

        builder.setPositiveButton("确定", confirmListener);
        builder.setNegativeButton("取消", cancelListener);

        Dialog m = builder.show();
        m.setCancelable(false);
        m.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onResult(Object result) {
        Boolean moveUp = (Boolean) result;
        GroupViewHolder holder = this.holder;
        if(TextUtils.equals(holder.groupName, "个人收藏")) {
            AppUtil.showErrorToast("默认分组不允许编辑");
            return;
        }

        // Reads a fresh name list from the database, edits it in place and writes the whole list
        // back.
        ArrayList<String> groups = MivaVexDatabase.getCollectionGroupNames();
        // 查找当前位置
        int position = groups.indexOf(holder.groupName);

        if (position == -1) {
            AppUtil.showErrorToast("未查询到分组");
            return;
        }

        // Example: with groups [default, A, B] and A at index 1, moving up gives 0, which the
        // check below rejects; moving down gives 2, so the list becomes [default, B, A].
        int newPosition = moveUp ? position - 1 : position + 1;
        // 确保新位置有效且不要移动到第一个之前
        if (newPosition < 1 || newPosition >= groups.size()) {
            return;
        }

        // 移动到新位置
        groups.remove(position);
        groups.add(newPosition, holder.groupName);

        // 保存更新后的分组列表到数据库
        MivaVexDatabase.saveCollectionGroupNames(groups);

        // 刷新列表
        holder.fragment.refreshList();
    }

    @Override
    public void run() {
        // Both branches do the same thing, so mode has no effect on the result.
        switch (mode) {
            case 2:
                CollectionFragment fragment = holder.fragment;
                fragment.hideLoading();
                fragment.refreshList();
                break;
            default:
                CollectionFragment fragment3 = holder.fragment;
                fragment3.hideLoading();
                fragment3.refreshList();
                break;
        }
    }
}
