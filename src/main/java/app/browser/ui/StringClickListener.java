package app.browser.ui;

import android.content.DialogInterface;

import app.license.AppUtil;
import app.license.PrefsStore;
import com.ixnotro.browser.MainActivity;

// Dialog button that copies its text or remembers it as the skipped version.
public final class StringClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final String text;

   public StringClickListener(final String text, final int kind) {
      this.kind = kind;
      this.text = text;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      String text = this.text;
      // Kind 0 copies the text. Any other kind stores it under skipped_version, which is how the
      // update dialog's neutral button remembers the offered version.
      switch (this.kind) {
         case 0: {
            MainActivity current = MainActivity.instance;
            AppUtil.copyToClipboard(text);
            break;
         }
         default: {
            MainActivity current = MainActivity.instance;
            PrefsStore prefs = PrefsStore.instance;
            // putString2 takes the value first and the key second.
            prefs.putString2(text, "skipped_version");
         }
      }

   }
}
