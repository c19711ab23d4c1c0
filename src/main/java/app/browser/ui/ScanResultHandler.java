/*
 * Turns a barcode scan result into navigation in the current tab, and as a menu action resets all
 * tabs to one new empty tab. Text that cannot be read as a link falls back to ScanAction kind 0,
 * which shows it in a dialog.
 */
package app.browser.ui;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.license.MenuAction;
import app.search2.SessionInfo;
import app.util.UrlUtil;
import com.ixnotro.browser.MainActivity;

import java.net.URL;

// Opens a scanned code as a page, or shows its text when it is not a link.
public final class ScanResultHandler implements MenuAction, ActivityResultCallback {
   public final MainActivity activity;

   public ScanResultHandler(final MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onActivityResult(final Object result) {
      com.journeyapps.barcodescanner.ScanIntentResult scanResult = (com.journeyapps.barcodescanner.ScanIntentResult) result;
      MainActivity current = MainActivity.instance;
      MainActivity mainActivity = this.activity;
      String content = scanResult.getContents();
      ScanAction fallbackAction = new ScanAction(content, 0);
      // Null content leaves everything unchanged.
      if (content != null) {
         // Anything containing :// is loaded as it is, whatever the scheme.
         if (content.contains("://")) {
            mainActivity.currentTab.loadPage(new SessionInfo(content));
         } else if (UrlUtil.URL_PATTERN.matcher(content).matches()) {
            URL url = null;

            // Text that passes URL_PATTERN is completed by UrlUtil and parsed; a parse failure
            // leaves url null, and the dialog is shown instead.
            try {
               if (UrlUtil.URL_PATTERN.matcher(content).matches()) {
                  url = new URL(UrlUtil.completeUrl(content));
               }
            } catch (Exception ignored) {
            }

            if (url != null) {
               mainActivity.currentTab.loadPage(new SessionInfo(url.toString()));
            } else {
               fallbackAction.run();
            }
         } else {
            fallbackAction.run();
         }
      }

   }

   /**
    * Removes every tab fragment in one transaction. Each tab is marked as a root page through
    * FragmentConsumer kind 1 before the list is cleared, since forEach on the emptied list would
    * reach none. A new tab with no session is added last.
    */
   @Override
   public void perform() {
      MainActivity current = MainActivity.instance;
      MainActivity mainActivity = this.activity;
      FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();

      for (int i = 0; i < mainActivity.tabAdapter.tabs.size(); ++i) {
         transaction.remove((Fragment) mainActivity.tabAdapter.tabs.get(i));
      }

      transaction.commit();
      mainActivity.currentTab = null;
      mainActivity.tabAdapter.tabs.forEach(new FragmentConsumer(1));
      mainActivity.tabAdapter.tabs.clear();
      mainActivity.addTab(null, false, true, false);
   }
}
