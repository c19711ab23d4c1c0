/*
 * Calls the current tab's WebViewClient callbacks directly and checks how the browser answers. It
 * covers which URLs leave the WebView for system or third-party apps, which visits reach the
 * history database, how certificate errors and HTTP authentication are handled, and how a tab
 * recovers when its renderer process is gone. Requests are stubs built by request, and history is
 * checked with a raw query against the history database.
 */
package app.browser.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.license.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class WebClientTest {

    /**
     * Builds a main-frame GET request with a user gesture and no headers, the shape of a tapped
     * link; only the URL varies. WebMenuTest also uses it.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /**
     * Counts the history rows whose url equals the given one exactly; the cursor is closed when
     * the try block ends.
     */
    static int historyRows(String url) {
        try (Cursor c = WebHistoryDatabase.getInstance().getOpenHelper().getReadableDatabase()
                .query("SELECT url FROM WebHistory WHERE url = ?", new Object[]{url})) {
            return c.getCount();
        }
    }

    @Test
    public void systemSchemesGoToSystemIntentsAndOthersAreBlocked() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        WebClient client = tab.webViewClient;

        // A true return means the WebView does not load the URL itself. tel and mailto are
        // expected to become dial and send-to intents, and sms keeps its address as the started
        // intent's data.
        assertTrue(client.shouldOverrideUrlLoading(tab.webView, request("tel:10086")));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(tab.webView, request("mailto:a@b.c")));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(tab.webView, request("sms:10086")));
        assertEquals("sms:10086", shadowOf(activity).getNextStartedActivity().getDataString());

        // another app's scheme: blocked with a snackbar whose action opens it
        Intent weixin = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/scan"));
        // The registered resolve info makes the scheme openable. The load is still stopped, and a
        // snackbar names the scheme and offers an action that starts the app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(weixin, new ResolveInfo());
        assertTrue(client.shouldOverrideUrlLoading(tab.webView, request("weixin://dl/scan")));
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "已阻止网页打开第三方App(weixin)"));
        AppStart.findText(activity, "打开").performClick();
        assertEquals("weixin://dl/scan", shadowOf(activity).getNextStartedActivity().getDataString());

        // with AllOpenThirdApp the scheme opens at once
        PrefsStore.instance.putBoolean2("AllOpenThirdApp", true);
        // With the preference on, no snackbar is needed and the intent starts at once.
        assertTrue(client.shouldOverrideUrlLoading(tab.webView, request("weixin://dl/scan")));
        assertEquals("weixin://dl/scan", shadowOf(activity).getNextStartedActivity().getDataString());

        // An ordinary web address returns false, so the WebView loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(tab.webView, request("https://example.com/next")));
    }

    @Test
    public void historyIsRecordedOutsidePrivateTabs() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        tab.webViewClient.doUpdateVisitedHistory(tab.webView, "https://example.org/a", false);
        // about:blank is expected to be skipped, so only the real page gets a row, and exactly
        // one.
        tab.webViewClient.doUpdateVisitedHistory(tab.webView, "about:blank", false);
        AppStart.settle();
        assertEquals(1, historyRows("https://example.org/a"));
        assertEquals(0, historyRows("about:blank"));

        // The settings checks below show that the tab opened here is private: DOM storage is off,
        // the cache is not used, and its visits are not written to history.
        activity.addTab(new app.search2.SessionInfo("https://example.org/"), false, true, true);
        AppStart.settle();
        WebFragment privateTab = activity.currentTab;
        assertFalse(privateTab.webView.getSettings().getDomStorageEnabled());
        assertEquals(android.webkit.WebSettings.LOAD_NO_CACHE, privateTab.webView.getSettings().getCacheMode());
        privateTab.webViewClient.doUpdateVisitedHistory(privateTab.webView, "https://example.org/secret", false);
        AppStart.settle();
        assertEquals(0, historyRows("https://example.org/secret"));
    }

    @Test
    public void sslErrorsAreCancelledAndHttpAuthAsks() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        boolean[] cancelled = {false};
        // The SSL error is expected to be cancelled at once, without asking the user, for an
        // untrusted certificate.
        tab.webViewClient.onReceivedSslError(tab.webView, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, new android.net.http.SslCertificate("example.org", "ca", (java.util.Date) null, null), "https://example.org/"));
        assertTrue(cancelled[0]);

        String[] login = new String[2];
        tab.webViewClient.onReceivedHttpAuthRequest(tab.webView, new HttpAuthHandler() {
            @Override public void proceed(String user, String password) { login[0] = user; login[1] = password; }
        }, "example.org", "realm");
        // The authentication dialog holds username and password fields, and its positive button
        // passes both to the handler's proceed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText("me");
        ((EditText) dialog.findViewById(R.id.password)).setText("pw");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals("me", login[0]);
        assertEquals("pw", login[1]);
    }

    @Test
    public void aLostRendererLeavesTheTabAFreshWebViewToBrowseOn() {
        MainActivity activity = WebMenuTest.open("https://example.org/");
        WebFragment tab = activity.currentTab;
        BrowserWebView dead = tab.webView;
        // The client should claim the crash by returning true, then destroy and detach the dead
        // view and put a new WebView into the same container.
        assertTrue(tab.webViewClient.onRenderProcessGone(dead, new RenderProcessGoneDetail() {
            @Override public boolean didCrash() { return false; }
            @Override public int rendererPriorityAtExit() { return 0; }
        }));
        assertTrue(shadowOf(dead).wasDestroyCalled());
        assertNull(dead.getParent());
        assertNotSame(dead, tab.webView);
        assertSame(tab.webContainer, tab.webView.getParent());

        tab.naviBar.titleView.performClick();
        AppStart.settle();
        ((app.search.SearchFragment) tab.getChildFragmentManager().findFragmentById(R.id.pContainer)).search("example.com/next");
        AppStart.settle();
        assertEquals("http://example.com/next", shadowOf(tab.webView).getLastLoadedUrl());
    }
}
