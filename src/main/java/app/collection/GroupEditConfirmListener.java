/*
 * Saves edits to an existing CollectionEntry from a dialog. When both fields are non-empty, it
 * writes the title, url and group into the same entry object, closes the dialog and posts
 * ActionTask kind 13 with CallbackRouter kind 3 to the global queue. If either field is empty, an
 * error toast appears and the dialog stays open.
 */
package app.collection;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.browser.ui.CallbackRouter;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import tasks.ActionTask;
import app.mivavex.db.AddColumnMigration;
import app.mivavex.db.CollectionEntry;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.tool.view.UITextField;

public final class GroupEditConfirmListener
implements View.OnClickListener {
    public final UITextField nameInput;
    public final UITextField titleInput;
    public final CollectionEntry item;
    public final TextView countView;
    public final AlertDialog dialog;
    public final ActionCallback callback;

    public GroupEditConfirmListener(UITextField uITextField, UITextField uITextField2, CollectionEntry collectionEntry, TextView textView, AlertDialog dialog2, ActionCallback actionCallback) {
        this.nameInput = uITextField;
        this.titleInput = uITextField2;
        this.item = collectionEntry;
        this.countView = textView;
        this.dialog = dialog2;
        this.callback = actionCallback;
    }

    @Override
    public final void onClick(View view) {
        String string = this.nameInput.getText();
        String string2 = this.titleInput.getText();
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
            CollectionEntry collectionEntry = this.item;
            // The entry passed in is changed in place, so any list holding it sees the new values
            // before the background save runs.
            collectionEntry.title = string;
            collectionEntry.url = string2;
            // The trimmed text of countView becomes the group name.
            collectionEntry.groupName = this.countView.getText().toString().trim();
            this.dialog.dismiss();
            CallbackRouter callbackRouter = new CallbackRouter(this.callback, 3);
            AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
            QueueBase.globalQueue.post(new ActionTask(collectionEntry, callbackRouter, 13));
            return;
        }
        // Reached when either field is empty or null.
        AppUtil.showErrorToast("\u8bf7\u8f93\u5165\u5fc5\u8981\u4fe1\u606f");
    }
}
