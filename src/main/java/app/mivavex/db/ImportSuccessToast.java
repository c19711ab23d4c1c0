/*
 * Runnable run after a bookmark import that shows a toast with the imported count and then posts
 * RefreshEvent(true), so subscribers can reload.
 */
package app.mivavex.db;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import org.greenrobot.eventbus.EventBus;

import app.collection.RefreshEvent;
import app.license.AppUtil;

public final class ImportSuccessToast implements Runnable {
    public final int bitmap;

    public ImportSuccessToast(int i) {
        this.bitmap = i;
    }

    @Override
    public final void run() {
        AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
        // The count is inserted as is, so 12 gives "成功导入12条书签".
        AppUtil.showWarningToast("成功导入" + this.bitmap + "条书签");
        EventBus.getDefault().post(new RefreshEvent(true));
    }
}
