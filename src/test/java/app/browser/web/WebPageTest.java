/*
 * Robolectric tests drive a browser tab's title, toolbar and navigation-bar buttons and its
 * WebView client callbacks, then check what the tab shows and what its shadowed WebView was asked
 * to do. Each test opens the activity on one page through WebMenuTest.open, and the PageHost
 * shadow installed by @Config records the WebView calls and lets a test push history entries.
 * AppStart.settle runs posted work between a click and the assertion that depends on it.
 */
package app.browser.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.search.SearchFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageHost.class)
public class WebPageTest {

    @Test
    public void toolbarTextOpensTheSearchScreenAndLoadsItsAnswer() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;

        tab.naviBar.titleView.performClick();
        // The search screen is added by a fragment transaction, so the looper must settle before
        // the child fragment manager can find it in pContainer.
        AppStart.settle();
        SearchFragment search = (SearchFragment) tab.getChildFragmentManager().findFragmentById(R.id.pContainer);
        // The search field starts filled with the tab's current URL.
        assertEquals("https://example.org/", ((TextView) AppStart.find(activity, "searchInput")).getText().toString());

        search.search("example.com/abc");
        AppStart.settle();
        assertEquals("http://example.com/abc", shadowOf(tab.webView).getLastLoadedUrl());
        // Once the answer is loaded, the search fragment is removed from the tab.
        assertTrue(tab.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void backForwardReloadStopAndHomePanel() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        PageHost page = (PageHost) shadowOf(tab.webView);
        // Two entries give the page a history, so back is enabled later.
        page.pushEntryToHistory("https://example.org/");
        page.pushEntryToHistory("https://example.org/two");
        // Reporting a page start puts the tab into its loading state. While loading, the navi
        // bar's forward button stops the page; after onPageFinished, the same button reloads it.
        tab.webViewClient.onPageStarted(tab.webView, "https://example.org/two", null);
        assertTrue("loading: the navi button stops", tab.toolBar.forwardButton.isEnabled());
        tab.naviBar.forwardButton.performClick();
        assertEquals(1, page.stops);
        tab.webViewClient.onPageFinished(tab.webView, "https://example.org/two");
        tab.naviBar.forwardButton.performClick();
        assertEquals(1, page.getReloadInvocations());

        assertTrue(tab.toolBar.backButton.isEnabled());
        tab.toolBar.backButton.performClick();
        assertEquals(1, page.getGoBackInvocations());
        tab.toolBar.forwardButton.performClick();
        assertEquals(1, page.getGoForwardInvocations());

        // home: the home panel covers the page; forward returns to it
        tab.toolBar.homeButton.performClick();
        assertEquals(View.VISIBLE, tab.homePanel.getVisibility());
        // "首页" is the title the navi bar shows while the home panel is up.
        assertEquals("首页", tab.naviBar.titleView.getText().toString());
        tab.toolBar.forwardButton.performClick();
        assertEquals(View.VISIBLE, tab.webContainer.getVisibility());
        assertEquals(View.GONE, tab.homePanel.getVisibility());

        // with no page history, back on a root tab shows the home panel
        tab.webView.goBack();
        tab.toolBar.backButton.performClick();
        assertEquals(View.VISIBLE, tab.homePanel.getVisibility());
        assertFalse(tab.toolBar.backButton.isEnabled());
    }

    @Test
    public void titleProgressAndFavicon() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        PageHost page = (PageHost) shadowOf(tab.webView);

        // The title is set on the shadow as well as passed to the callback, so the page and the
        // callback agree.
        page.title = "Example Domain";
        tab.webChromeClient.onReceivedTitle(tab.webView, "Example Domain");
        assertEquals("Example Domain", tab.naviBar.titleView.getText().toString());

        // Progress below 100 shows the bar at that value, and 100 hides it.
        page.progress = 40;
        tab.webChromeClient.onProgressChanged(tab.webView, 40);
        assertEquals(View.VISIBLE, tab.progressBar.getVisibility());
        assertEquals(40, tab.progressBar.getProgress());
        page.progress = 100;
        tab.webChromeClient.onProgressChanged(tab.webView, 100);
        assertEquals(View.GONE, tab.progressBar.getVisibility());

        // A received icon is written to webIcon/<host>.png under the files dir and kept in
        // WebIconCache's memory map, keyed by host.
        tab.webChromeClient.onReceivedIcon(tab.webView, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        File icon = new File(activity.getFilesDir(), "webIcon/example.org.png");
        assertTrue(icon.length() > 0);
        assertNotNull(WebIconCache.INSTANCE.iconCache.get("example.org"));
    }
}
