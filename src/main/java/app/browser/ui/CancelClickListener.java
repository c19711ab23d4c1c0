/*
 * Dialog click listener in which every branch, default included, cancels the dialog, so kind does
 * not change what a click does; kinds 0 and 5 also read a static field first.
 */
package app.browser.ui;

import android.content.DialogInterface;

import app.mivavex.db.AddColumnMigration;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

// Dialog button that only cancels the dialog.
public final class CancelClickListener implements DialogInterface.OnClickListener {
   /**
    * Any int is accepted, and values above 16 take the default branch, which also cancels.
    */
   public final int kind;

   public CancelClickListener(final int kind) {
      this.kind = kind;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      switch (this.kind) {
         case 0: {
            MainActivity current = MainActivity.instance;
            // Cancel rather than dismiss, so any cancel listener set on the dialog also runs.
            dialog.cancel();
            break;
         }
         case 1:
            dialog.cancel();
            break;
         case 2:
            dialog.cancel();
            break;
         case 3:
            dialog.cancel();
            break;
         case 4:
            dialog.cancel();
            break;
         case 5: {
            AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
            dialog.cancel();
            break;
         }
         case 6:
            dialog.cancel();
            break;
         case 7:
            dialog.cancel();
            break;
         case 8:
            dialog.cancel();
            break;
         case 9:
            dialog.cancel();
            break;
         case 10:
            dialog.cancel();
            break;
         case 11:
            dialog.cancel();
            break;
         case 12:
            dialog.cancel();
            break;
         case 13:
            dialog.cancel();
            break;
         case 14:
            dialog.cancel();
            break;
         case 15:
            dialog.cancel();
            break;
         case 16:
            dialog.cancel();
            break;
         default:
            dialog.cancel();
      }

   }
}
