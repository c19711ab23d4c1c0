/*
 * Dispatches a menu action by mode over an untyped target and an int index. The meaning of index
 * changes with the mode: a list position, a sort type, a concurrency limit, an event reason or a
 * sheet state. perform() renames collection and download groups, deletes an offline page with its
 * companion files, saves the download sort and limit settings, and queues deletion of items,
 * search engines or user agents. invoke() forwards a player event to a listener, and the
 * two-argument perform() sets a side sheet's state. Each mode casts target to a fixed type, so the
 * mode and target must be created together.
 */
package app.collection;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import app.browser.ui.CancelClickListener;
import app.concurrent.QueueBase;
import app.dialog.AlertDialogBuilder;
import app.license.AppUtil;
import app.license.MenuAction;
import app.license.PrefsStore;
import app.license.MaxConcurrencyChangedEvent;
import app.list.ItemHolder;
import app.list.ItemTask;
import app.settings.BaseSettingsFragment;
import app.settings.DownloadSettingsFragment;
import app.mivavex.db.AddColumnMigration;
import app.download.DownloadManager;
import app.download.ui.DownloadGroupFragment;
import offline.files.FileListAdapter;
import offline.files.FileViewHolder;
import offline.files.OfflineFileListFragment;
import searchengine.SearchEngineRunnable;
import searchengine.SearchEngineViewHolder;
import app.useragent.UaTaskRunnable;
import app.useragent.UaViewHolder;

public final class MultiActionListener implements MenuAction {

    public final Object target;
    public final int index;
    public final int mode;

    public MultiActionListener(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public void perform() {
        int index = this.index;
        Object target = this.target;
        switch (mode) {
            case 0:
                GroupViewHolder holder = (GroupViewHolder) target;

                // The default collection group cannot be renamed; the check compares names only.
                if(TextUtils.equals(holder.groupName, "个人收藏")) {
                    AppUtil.showErrorToast("默认分组不允许编辑");
                    return;
                }

                String expandKey = "group_" + holder.groupName;
                AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
                boolean defaultValue = true;
                // The stored expanded state is read under "group_" plus the name, defaulting to
                // true, and passed to the rename listener along with the group's index.
                boolean isExpanded = PrefsStore.instance.getBoolean(expandKey, defaultValue);

                ArrayList<String> list = MivaVexDatabase.getCollectionGroupNames();
                // The name's index in the stored list goes to the rename listener; -1 means the
                // list no longer holds this name, so the dialog is not shown.
                int position = list.indexOf(holder.groupName);

                if(position == -1) {
                    AppUtil.showErrorToast("未找到分组");
                    return;
                }

                AlertDialogBuilder dialog = new AlertDialogBuilder(MainActivity.instance);
                dialog.setTitle("重命名");

                LinearLayout layout = new LinearLayout(holder.fragment.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);

                // 20dp of side padding and 10dp of top padding keep the field away from the dialog
                // edges.
                int padding = AppUtil.dpToPx(20.0F);
                layout.setPadding(padding, AppUtil.dpToPx(10.0F), padding, 0);

                EditText edit = new EditText(holder.fragment.getContext());
                edit.setTextSize(15f);
                edit.setHint("标题");
                edit.setText(holder.groupName);

                layout.addView(edit);
                dialog.setView(layout);

                // Mode 0 of GroupNameDialogListener is the collection variant; the download branch
                // below uses mode 1 with its own name list.
                DialogInterface.OnClickListener clickListener = new GroupNameDialogListener(
                        holder, edit, list, position, isExpanded, index, 0
                );
                DialogInterface.OnClickListener cancelListener = new CancelClickListener(4);

                dialog.setPositiveButton("确定", clickListener);
                dialog.setNegativeButton("取消", cancelListener);

                AlertDialog alertDialog = dialog.show();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                AppUtil.focusAndShowKeyboard(edit, alertDialog);
                break;
            case 1:
                FileViewHolder viewHolder = (FileViewHolder) target;
                // Cuts the last five characters of the path. Example: /x/page.html gives /x/page
                // and then /x/page_files, and both are deleted before the file itself.
                String absolutePath = viewHolder.file.getAbsolutePath();
                String landPathPrefix = absolutePath.substring(0, absolutePath.length() - 5);

                AppUtil.deleteRecursively(new File(landPathPrefix));
                absolutePath = absolutePath.substring(0, absolutePath.length() - 5) + "_files";
                AppUtil.deleteRecursively(new File(absolutePath));

                // The companion deletions above ignore their result; only the deletion of the main
                // file decides success or the failure toast.
                if (AppUtil.deleteRecursively(viewHolder.file)) {
                    FileListAdapter adapter = viewHolder.adapter;
                    // index is the row's position in files. It is removed from the list before the
                    // adapter is told, and the empty view appears when the last file is gone.
                    adapter.fragment.files.remove(index);
                    OfflineFileListFragment fragment = adapter.fragment;
                    fragment.emptyView.setVisibility(fragment.files.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyItemRemoved(index);
                    return;
                } else {
                    AppUtil.showInfoToast("删除失败");
                    return;
                }
            case 2:
                ((DownloadGroupFragment) target).sortType = index;
                PrefsStore.instance.putInt2(index, "downloadSortType");
                DownloadManager.getInstance().notifyListeners();
                break;
            case 3:
                app.download.ui.GroupViewHolder holder2 = (app.download.ui.GroupViewHolder) target;

                // The default download group is refused by name, as the collection branch does.
                if(TextUtils.equals(holder2.groupName, "我的下载")) {
                    AppUtil.showErrorToast("默认分组不允许编辑");
                    return;
                }

                expandKey = "group_" + holder2.groupName;
                defaultValue = true;
                isExpanded = PrefsStore.instance.getBoolean(expandKey, defaultValue);

                // Download group names come from DownloadManager, not from the collection
                // database.
                ArrayList<String> list2 = DownloadManager.getGroupNames();
                position = list2.indexOf(holder2.groupName);

                if(position == -1) {
                    AppUtil.showErrorToast("未找到分组");
                    return;
                }

                AlertDialogBuilder dialog2 = new AlertDialogBuilder(MainActivity.instance);
                dialog2.setTitle("重命名");

                layout = new LinearLayout(holder2.adapter.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);

                padding = AppUtil.dpToPx(20.0F);
                layout.setPadding(padding, AppUtil.dpToPx(10.0F), padding, 0);

                EditText edit2 = new EditText(holder2.adapter.getContext());
                edit2.setTextSize(15f);
                edit2.setHint("标题");
                edit2.setText(holder2.groupName);

                layout.addView(edit2);
                dialog2.setView(layout);

                clickListener = new GroupNameDialogListener(
                        holder2, edit2, list2, position, isExpanded, index, 1
                );
                cancelListener = new CancelClickListener(9);

                dialog2.setPositiveButton("确定", clickListener);
                dialog2.setNegativeButton("取消", cancelListener);

                AlertDialog alertDialog2 = dialog2.show();
                alertDialog2.setCancelable(false);
                alertDialog2.setCanceledOnTouchOutside(false);
                AppUtil.focusAndShowKeyboard(edit2, alertDialog2);
                break;
            case 7:
                BaseSettingsFragment fragment2 = (DownloadSettingsFragment) target;
                // Here index is the new maximum number of concurrent downloads. An EventBus event
                // tells subscribers about the change, and the settings list is redrawn only if its
                // adapter exists.
                PrefsStore.instance.putInt2(index, "DownloadMaxCount");
                EventBus.getDefault().post(new MaxConcurrencyChangedEvent());
                RecyclerView.Adapter adapter2 = fragment2.adapter;
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                break;
            case 8:
                ItemHolder holder3 = (ItemHolder) target;
                // ItemTask mode 0 is queued with the row index.
                QueueBase.globalQueue.post(
                        new ItemTask(holder3, index, 0)
                );
                break;
            case 9:
                SearchEngineViewHolder holder4 = (SearchEngineViewHolder) target;
                // Built-in engines have canEdit false and are refused with a toast. Editable ones
                // are queued through SearchEngineRunnable mode 0 with their index.
                if (!holder4.item.canEdit) {
                    AppUtil.showInfoToast("内置搜索引擎不能删除");
                    return;
                } else {
                    QueueBase.globalQueue.post(new SearchEngineRunnable(holder4, index, 0));
                    return;
                }
            default:
                UaViewHolder holder5 = (UaViewHolder) target;
                // Built-in user agents are refused in the same way. Editable ones go to
                // UaTaskRunnable mode 0 with their index.
                if (!holder5.entry.canEdit) {
                    AppUtil.showInfoToast("内置UA不能删除");
                    return;
                } else {
                    QueueBase.globalQueue.post(new UaTaskRunnable(holder5, index, 0));
                    return;
                }
        }
    }

    /**
     * index is passed on as the event's reason argument, both for the media item transition and
     * for the timeline change taken from the State.
     */
    public void invoke(Object value) {
        int mode = this.mode;
        Player.Listener events = (Player.Listener) value;
        // Only mode 4 treats target as a MediaItem. Every other mode casts it to a player State.
        switch (mode) {
            case 4:
                events.onMediaItemTransition((MediaItem) this.target, this.index);
                break;
            default:
                events.onTimelineChanged(((SimpleBasePlayer.State) this.target).timeline, this.index);
                break;
        }
    }

    /**
     * index holds the SideSheetBehavior state to set. Returning true tells the accessibility
     * framework the command was handled.
     */
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments action) {
        ((SideSheetBehavior) this.target).setState(this.index);
        return true;
    }
}
