/*
 * Per-tab step for forEach over WebFragment lists: kind 0 refreshes the toolbar's window count,
 * and any other kind sets isRootPage.
 */
package app.browser.ui;

import app.browser.web.WebFragment;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.web.WebToolBar;

import java.util.function.Consumer;

// Applies a per-tab update to each web fragment; kind selects the update.
public final class FragmentConsumer implements Consumer {
   public final int kind;

   public FragmentConsumer(final int kind) {
      this.kind = kind;
   }

   @Override
   public final void accept(final Object item) {
      int kind = this.kind;
      WebFragment fragment = (WebFragment) item;
      switch (kind) {
         case 0: {
            MainActivity current = MainActivity.instance;
            WebToolBar toolBar = fragment.toolBar;
            // Tabs that have no toolbar are skipped.
            if (toolBar != null) {
               toolBar.updateWindowCount();
            }
            break;
         }
         default: {
            MainActivity current = MainActivity.instance;
            fragment.isRootPage = true;
         }
      }

   }
}
