/*
 * Runs one of two actions on a single collection entry from a menu. Mode 0 opens an edit dialog
 * prefilled with the entry's title, URL and group. Any other mode posts an ActionTask for the
 * entry to the global queue. Both paths wrap the holder in an ActionCallback, which goes either to
 * the dialog buttons or to the queued task. In the dialog, the OK listener receives the two text
 * fields, the entry, the group view, the dialog and the callback, so the edits are applied there
 * and not in this class.
 */
package app.collection;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.tool.view.UITextField;

import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.license.MenuAction;
import app.mivavex.db.AddColumnMigration;
import app.mivavex.db.CollectionEntry;
import tasks.ActionTask;

public final class CollectionEditTask implements MenuAction {

    public final int mode;
    public final WebItemHolder holder;
    public final CollectionEntry collectionItem;

    public CollectionEditTask(WebItemHolder holder, CollectionEntry collectionItem, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.collectionItem = collectionItem;
    }

    @Override
    public final void perform() {
        switch (mode) {
            case 0: {
                ActionCallback callback = new ActionCallback(holder);
                View view = LayoutInflater.from(MainActivity.instance).inflate(R.layout.dialog_collection_edit, null);
                AlertDialog dialog = new AlertDialog.Builder(MainActivity.instance).setView(view).create();
                // Back presses and outside taps do not close the dialog, so it closes only through
                // its cancel or OK button.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                if (dialog.getWindow() != null) {
                    // A zero ColorDrawable is transparent, so the inflated layout's own background
                    // shows instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }
                dialog.show();
                ((TextView) view.findViewById(R.id.dialog_title)).setText("编辑收藏");
                TextView cancelView = view.findViewById(R.id.cancel);
                TextView okView = view.findViewById(R.id.ok);
                TextView groupView = view.findViewById(R.id.group_name);
                UITextField titleField = view.findViewById(R.id.title_field);
                CollectionEntry entry = collectionItem;
                titleField.setText(entry.title);
                UITextField urlField = view.findViewById(R.id.url_field);
                urlField.setText(entry.url);
                // The entry's own group is shown, so saving keeps it unless another is picked.
                if (!TextUtils.isEmpty(entry.groupName)) groupView.setText(entry.groupName);
                // GroupPickerClickListener gets the same groupView that the OK listener reads, so
                // a group picked here is what gets saved.
                view.findViewById(R.id.group_layout).setOnClickListener(new GroupPickerClickListener(groupView, 0));
                // Cancel uses DialogActionListener mode 1 with the same callback the OK button
                // receives.
                cancelView.setOnClickListener(new DialogActionListener(dialog, callback, 1));
                okView.setOnClickListener(new GroupEditConfirmListener(titleField, urlField, entry, groupView, dialog, callback));
                // Focuses the title field and raises the keyboard once the dialog is already
                // showing.
                AppUtil.focusAndShowKeyboard(titleField, dialog);
                break;
            }
            default: {
                ActionCallback callback = new ActionCallback(holder);
                AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
                // Any mode other than 0 queues ActionTask code 12 with the entry and callback
                // instead of running it inline.
                QueueBase.globalQueue.post(new ActionTask(collectionItem, callback, 12));
                break;
            }
        }
    }
}
