/*
 * Works out the new group name and hands it to a background GroupRenameTask of the matching kind.
 * The entered text is trimmed. Empty text shows an error toast, and text equal to the current
 * group name does nothing. Otherwise the matching loading view is shown, the task is posted to the
 * global queue, and the bound adapter is told to rebind one row.
 */
package app.collection;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;
import app.concurrent.QueueBase;
import app.license.AppUtil;

import java.util.ArrayList;

/**
 * Handles the confirm button of a group rename dialog. Kind 0 treats owner as a collection
 * GroupViewHolder, and any other kind treats it as a download GroupViewHolder.
 */
public final class GroupNameDialogListener implements DialogInterface.OnClickListener {
    // Selects which of the listener's actions runs.
    public final int kind;
    public final BaseViewHolder owner;
    public final EditText editText;
    /**
     * The list of group names in which the entry at position is replaced.
     */
    public final ArrayList items;
    public final int position;
    /**
     * Passed on to the rename task, which stores it under a key built from the new name.
     */
    public final boolean checked;
    /**
     * The adapter position rebound after the rename is posted.
     */
    public final int itemIndex;

    public GroupNameDialogListener(
            BaseViewHolder baseViewHolder,
            EditText editText,
            ArrayList items,
            int position,
            boolean checked,
            int itemIndex,
            int n) {
        this.kind = n;
        this.owner = baseViewHolder;
        this.editText = editText;
        this.items = items;
        this.position = position;
        this.checked = checked;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0: {
                GroupViewHolder groupViewHolder = (GroupViewHolder) this.owner;
                groupViewHolder.getClass();
                // Trimming makes "  A  " compare equal to a current name of "A".
                String string = this.editText.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    AppUtil.showErrorToast("请输入必要信息");
                } else if (!TextUtils.equals(string, groupViewHolder.groupName)) {
                    groupViewHolder.fragment.showLoading();
                    QueueBase.globalQueue.post(new GroupRenameTask(groupViewHolder, this.items, this.position, string, this.checked, 0));
                    RecyclerView.Adapter adapter = groupViewHolder.getBindingAdapter();
                    if (adapter != null) {
                        // The row is rebound right after the task is posted, without waiting for
                        // the background rename to finish.
                        adapter.notifyItemChanged(this.itemIndex);
                    }
                }
                return;
            }
            default: {
                // Any kind other than 0 casts owner to the download-list GroupViewHolder.
                app.download.ui.GroupViewHolder groupViewHolder = (app.download.ui.GroupViewHolder) this.owner;
                groupViewHolder.getClass();
                String string = this.editText.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    AppUtil.showErrorToast("请输入必要信息");
                } else if (!TextUtils.equals(string, groupViewHolder.groupName)) {
                    // The downloads branch shows the download list's loading view.
                    groupViewHolder.adapter.showLoading();
                    // Kind 1 sends the rename task down its download branch.
                    QueueBase.globalQueue.post(new GroupRenameTask(groupViewHolder, this.items, this.position, string, this.checked, 1));
                    RecyclerView.Adapter adapter = groupViewHolder.getBindingAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(this.itemIndex);
                    }
                }
                return;
            }
        }
    }
}
