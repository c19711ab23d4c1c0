/*
 * Handles the confirm button of a two-field dialog. Both fields must be non-empty; otherwise an
 * error toast appears and the dialog stays open. Kind 0 updates the HomeCollectionItem in owner in
 * place and posts a DispatchTask to save it. Any other kind builds a new CollectionEntry whose
 * group comes from the TextView in owner and posts ActionTask kind 10. Each path wraps its
 * callback in a CallbackRouter with a different kind, so the callback object must match the
 * dialog's kind.
 */
package app.collection;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.browser.ui.ActionDispatcher;
import app.browser.ui.CallbackRouter;
import app.concurrent.QueueBase;
import app.collection.db.DispatchTask;
import app.collection.db.HomeCollectionItem;
import app.license.AppUtil;
import app.license.ResultCallback;
import tasks.ActionTask;
import app.mivavex.db.AddColumnMigration;
import app.mivavex.db.CollectionEntry;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;
import com.ixnotro.browser.tool.view.UITextField;

public final class EditTextSubmitListener implements View.OnClickListener {
    // Selects which of the listener's actions runs.
    public final int kind;
    public final UITextField nameInput;
    public final UITextField descriptionInput;
    public final Object owner;
    public final AlertDialog dialog;
    public final ResultCallback callback;

    public EditTextSubmitListener(UITextField uITextField, UITextField uITextField2, Object object, AlertDialog dialog2, ResultCallback resultCallback, int n) {
        this.kind = n;
        this.nameInput = uITextField;
        this.descriptionInput = uITextField2;
        this.owner = object;
        this.dialog = dialog2;
        this.callback = resultCallback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                String string = this.nameInput.getText();
                String string2 = this.descriptionInput.getText();
                // TextUtils.isEmpty is true for null or zero length, so input made only of spaces
                // passes this check.
                if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
                    HomeCollectionItem homeCollectionItem = (HomeCollectionItem)this.owner;
                    homeCollectionItem.title = string;
                    // For a home item the second field becomes url.
                    homeCollectionItem.url = string2;
                    // The dialog closes before the save is posted, so it does not wait for the
                    // background write.
                    this.dialog.dismiss();
                    CallbackRouter callbackRouter = new CallbackRouter((ActionDispatcher)this.callback, 1);
                    HomeCollectionDatabase database = HomeCollectionDatabase.INSTANCE;
                    QueueBase.globalQueue.post(new DispatchTask(homeCollectionItem, callbackRouter, 0));
                } else {
                    AppUtil.showErrorToast("\u8bf7\u8f93\u5165\u5fc5\u8981\u4fe1\u606f");
                }
                return;
            }
            default: {
                String string = this.nameInput.getText();
                String string2 = this.descriptionInput.getText();
                if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
                    // The second field goes to the CollectionEntry constructor and the first
                    // becomes the title. The icon is cleared.
                    CollectionEntry collectionEntry = new CollectionEntry(string2);
                    collectionEntry.title = string;
                    collectionEntry.icon = null;
                    // The picked group label is trimmed, so " Work " is stored as "Work".
                    collectionEntry.groupName = ((TextView)this.owner).getText().toString().trim();
                    this.dialog.dismiss();
                    CallbackRouter callbackRouter = new CallbackRouter((app.browser.web.BookmarkDialogCallback)this.callback, 2);
                    AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
                    QueueBase.globalQueue.post(new ActionTask(collectionEntry, callbackRouter, 10));
                } else {
                    AppUtil.showErrorToast("\u8bf7\u8f93\u5165\u5fc5\u8981\u4fe1\u606f");
                }
                return;
            }
        }
    }
}
