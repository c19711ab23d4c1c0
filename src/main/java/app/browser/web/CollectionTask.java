/*
 * Runs one of three jobs, chosen by `kind`, and the constructor's argument order sets `kind`. Kind
 * 0 handles a bookmark toggle off the main thread. When `flag` is true it posts a kind 1 copy of
 * itself to the main queue. When `flag` is false it clears the menu item's checked state, runs a
 * blocking database query and posts an ad-block task with code 7. Kind 1 shows the "add bookmark"
 * input dialog, filled with a name and URL. Kind 2 applies one loaded page of history to a
 * `HistoryFragment`, grouping entries into named sections and telling the adapter which rows
 * changed.
 */
package app.browser.web;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.room.util.DBUtil;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;
import com.ixnotro.browser.tool.view.UITextField;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import adblock.QueryTask;
import app.adblock.AdBlockInitTask;
import app.collection.DialogActionListener;
import app.collection.EditTextSubmitListener;
import app.collection.GroupPickerClickListener;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.mivavex.db.M3u8Callback;
import history.ui.HistoryFragment;
import history.ui.HistorySectionAdapter;

public final class CollectionTask implements Runnable
{
    public final int kind;
	public final boolean flag;
	public final Object data;
	public final Object payload;
    public final Object target;

    /**
     * Kind 0 takes `flag` first. Kind 1 takes the same argument types but puts `flag` last.
     * `target` and `payload` are the bookmark name and URL.
     */
    public CollectionTask(boolean flag, String target, String payload, MenuItem data) {
        kind    = 0;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
        this.data = data;
    }
    public CollectionTask(String target, String payload, MenuItem data, boolean flag) {
        kind    = 1;
        this.target = target;
        this.payload = payload;
        this.data = data;
        this.flag = flag;
    }
    /**
     * Kind 2 carries the fragment, a failure-style flag, the loaded item list, and a map from
     * section title to that section's entries, kept in insertion order.
     */
    public CollectionTask(HistoryFragment target, boolean flag, List payload, LinkedHashMap data) {
        kind    = 2;
        this.target    = target;
        this.flag    = flag;
        this.payload    = payload;
        this.data    = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 0: {

                final M3u8Callback dao =
                    MivaVexDatabase
                    .getInstance()
                    .getMivaVexDao();

                final boolean flag =
                    this.flag;

                final String payload =
                    (String) this.payload;

                final MenuItem data =
                    (MenuItem) this.data;

                // On true, the same name, URL and item are handed to kind 1 on the main thread,
                // because kind 1 inflates and shows a dialog.
                if
                (
                    flag
                )
                {
                    // 放到主线程执行
                    QueueBase
                    .mainQueue
                    .post
                    (
                        new CollectionTask
                        (
                            (String) target,
                            payload,
                            data,
                            flag
                        )
                    );
                }
                else
                {

                    // Because this branch only runs when `flag` is false, the item's `checked` is
                    // always cleared here.
                    data.checked = flag;

                    final QueryTask block =
                        new QueryTask
                        (
                            payload,
                            7
                        );

                    // This runs the query synchronously on the calling thread against the DAO's
                    // database. That is why kind 0 is expected to run off the main thread. The
                    // ad-block task is posted only after the query returns.
                    DBUtil.performBlocking
                    (
                        (MivaVexDatabase_Impl) dao.uniqueCallback,
                        false,
                        true,
                        block
                    );

                    QueueBase
                    .mainQueue
                    .post
                    (
                        new AdBlockInitTask
                        (
                            7
                        )
                    );
                }

                break;
            }
            case 1: {
                // The same callback, holding the menu item and flag, goes to both the cancel and
                // confirm listeners, so either button reports back through it.
                final BookmarkDialogCallback parent = new BookmarkDialogCallback((MenuItem) data, flag);

                final View container =
                    LayoutInflater.
                    from
                    (
                        MainActivity.instance
                    ).
                    inflate
                    (
                        R.layout.dialog_input,
                        null
                    );

                final AlertDialog.Builder builder =
                    new AlertDialog.Builder
                    (
                        MainActivity.instance
                    )
                    .setView
                    (
                        container
                    );

                final AlertDialog dialog = builder.
                    create();

                // The dialog can only be closed by its own buttons, not by back or an outside tap.
                // The transparent window lets the layout's own background show.
                dialog.setCancelable(false);

                dialog.setCanceledOnTouchOutside(false);

                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }

                // Views are looked up on the inflated container, not the dialog, so calling `show`
                // first does not affect the lookups.
                dialog.show();

                final TextView pTitle = container.findViewById(R.id.tvTitle);
                pTitle.setText("添加收藏");

                final View pCancel = container.findViewById(R.id.tvCancel);
                final View pConfirm = container.findViewById(R.id.tvConfirm);
                final TextView pGroup = container.findViewById(R.id.tvGroup);
                final UITextField name =
                    (UITextField) container.findViewById
                        (
                            R.id.pNameEditText
                        );
                name.setText((String) target);
                final UITextField url =
                    (UITextField) container.findViewById
                        (
                            R.id.pUrlEditText
                        );
                url.setText((String) payload);
                container.findViewById(R.id.btnGroup).setOnClickListener(new GroupPickerClickListener(pGroup, 1));

                pCancel.setOnClickListener(new DialogActionListener(dialog, parent, 2));
                pConfirm.setOnClickListener(new EditTextSubmitListener(name, url, pGroup, dialog, parent, 1));

                AppUtil.focusAndShowKeyboard(name, dialog);
                break;
            }

            default: {

                final HistoryFragment fragment =
                    (HistoryFragment) target;

                if
                (
                    fragment.loadingHud != null
                )
                {
                    fragment.loadingHud.hide();
                }

                final boolean flag =
                    this.flag;

                if (!flag)
                {
                    final List items =
                        (List) this.payload;

                    // 更新是否还有更多
                    fragment.hasMore =
                        items.size() >= 50;

                    // 显示/隐藏空状态
                    fragment.emptyView.setVisibility
                        (
                            (
                                fragment.page == 1
                                && items.isEmpty()
                            )
                            ? View.VISIBLE : View.GONE
                        );

                }
                else
                {
                    // When `flag` is true the item list is not read and `hasMore` keeps its
                    // previous value.
                    fragment.emptyView.setVisibility
                        (
                            View.GONE
                        );

                }

                final int originalGroupCount;

                // A finished fragment or the first page rebuilds the list from nothing: all
                // sections are cleared and the whole adapter is redrawn. Later pages append to
                // what is there.
                if
                (
                    fragment.finished
                    || fragment.page == 1
                )
                {
                    fragment.sectionAdapter.removeAllSections();

                    originalGroupCount = 0;
                }
                else
                {
                    originalGroupCount = 1;
                }

                // The row count is taken before any additions, so the range insert below starts
                // where the old content ended.
                final int previousCount = fragment.sectionAdapter.getItemCount();

                int groupCount = 0;

                for
                (
                    Map.Entry entry :
                        (Set<Map.Entry>) ((LinkedHashMap) this.data).entrySet()
                )
                {

                    HistorySectionAdapter section =
                        (HistorySectionAdapter) fragment.sectionAdapter.getSection
                        (
                            (String) entry.getKey()
                        );

                    // A title already on screen reuses its section, and its new entries are added
                    // to it. A section that spans two pages therefore stays one group instead of
                    // getting a second header.
                    if (section == null)
                    {

                        section = new HistorySectionAdapter
                        (
                            fragment,
                            (String) entry.getKey()
                        );

                        fragment.sectionAdapter.addSection
                        (
                            (String) entry.getKey(),
                            section
                        );

                        groupCount++;
                    }

                    section.entries.addAll
                    (
                        (Collection) entry.getValue()
                    );

                    groupCount++;
                }

                // For example, with 120 rows before and 150 after, the adapter is told that 30
                // rows were inserted at position 120.
                if
                (
                    originalGroupCount != 0
                )
                {
                    // 只插入新增的分组: every row added after previousCount (new headers and entries)
                    fragment.sectionAdapter.notifyItemRangeInserted
                    (
                        previousCount,
                        fragment.sectionAdapter.getItemCount() - previousCount
                    );
                }
                else
                {

                    // 首次刷新,全量更新
                    fragment.sectionAdapter.notifyDataSetChanged();
                }

                // `loading` is cleared only after the adapter has been updated.
                fragment.loading = false;

                break;
            }
        }
    }
}
