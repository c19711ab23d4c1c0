/*
 * Dialog click handler that adds the name typed into an EditText to a stored group list: mode 0
 * uses the collection groups kept by MivaVexDatabase, and any other mode uses the download groups
 * kept by DownloadManager. The outcome goes to the BiResultCallback as the trimmed name plus a
 * message, where an empty message means the name was added.
 */
package app.mivavex.db;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import java.util.ArrayList;

import app.download.DownloadManager;
import app.license.AppUtil;
import app.license.BiResultCallback;

public final class GroupNameDialogListener implements DialogInterface.OnClickListener {
    public final EditText bitmap;
    public final BiResultCallback identifier;
    public final int intentData;

    public GroupNameDialogListener(EditText editText, BiResultCallback biResultCallback, int i) {
        this.intentData = i;
        this.bitmap = editText;
        this.identifier = biResultCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditText editText = this.bitmap;
        BiResultCallback biResultCallback = this.identifier;
        switch (this.intentData) {
            case 0:
                AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
                // Trimming makes whitespace-only input count as empty, and it makes "  Work "
                // store as "Work".
                String strTrim = editText.getText().toString().trim();
                if (TextUtils.isEmpty(strTrim)) {
                    AppUtil.showErrorToast("请输入必要信息");
                    // Empty input still gets a non-empty message, so the caller treats it as a
                    // rejection, the same as a duplicate.
                    biResultCallback.onResult(strTrim, "组已存在");
                    break;
                } else {
                    ArrayList collectionGroupNames = MivaVexDatabase.getCollectionGroupNames();
                    // contains is an exact, case-sensitive match, so "Work" and "work" are kept as
                    // separate groups.
                    if (collectionGroupNames.contains(strTrim)) {
                        biResultCallback.onResult(strTrim, "组已存在");
                        break;
                    } else {
                        // The new name is added to the end of the fetched list, and the whole list
                        // is then written back.
                        collectionGroupNames.add(strTrim);
                        MivaVexDatabase.saveCollectionGroupNames(collectionGroupNames);
                        biResultCallback.onResult(strTrim, "");
                        break;
                    }
                }
            default:
                String strTrim2 = editText.getText().toString().trim();
                if (TextUtils.isEmpty(strTrim2)) {
                    AppUtil.showErrorToast("请输入必要信息");
                    biResultCallback.onResult(strTrim2, "组已存在");
                    break;
                } else {
                    // Same steps as case 0, but against the download group list.
                    ArrayList groupNames = DownloadManager.getGroupNames();
                    if (groupNames.contains(strTrim2)) {
                        biResultCallback.onResult(strTrim2, "组已存在");
                        break;
                    } else {
                        groupNames.add(strTrim2);
                        DownloadManager.saveGroupNames(groupNames);
                        // After saving, DownloadManager listeners are told the groups changed; the
                        // collection branch does not do this.
                        DownloadManager.getInstance().notifyListeners();
                        biResultCallback.onResult(strTrim2, "");
                        break;
                    }
                }
        }
    }
}
