/*
 * Connects the group menu to the create-group dialog. perform opens
 * MivaVexDatabase.showCreateGroupDialog with a new TextViewUpdater as its result callback. That
 * callback's two-value onResult writes the first value into the same TextView and ignores the
 * second, whatever the kind.
 */
package app.collection;

import android.widget.TextView;

import app.license.BiResultCallback;
import app.license.MenuAction;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

public final class TextViewUpdater implements MenuAction, BiResultCallback {
    // Selects which of the callback's actions runs.
    public final int kind;
    public final TextView view;

    public TextViewUpdater(TextView textView, int n) {
        this.kind = n;
        this.view = textView;
    }

    @Override
    public void onResult(Object object, Object object2) {
        String text = (String)object;
        // The second value is cast to String but not used.
        String string2 = (String)object2;
        switch (this.kind) {
            case 1: {
                this.view.setText((CharSequence)text);
                return;
            }
        }
        this.view.setText((CharSequence)text);
    }

    @Override
    public void perform() {
        switch (this.kind) {
            default: {
                // Kinds other than 0 give the dialog an updater of kind 3.
                MivaVexDatabase.showCreateGroupDialog(new TextViewUpdater(this.view, 3));
                return;
            }
            // Kind 0 falls out of the switch and gives the dialog an updater of kind 1.
            case 0: 
        }
        MivaVexDatabase.showCreateGroupDialog(new TextViewUpdater(this.view, 1));
    }
}
