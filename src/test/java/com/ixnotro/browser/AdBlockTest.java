/*
 * Covers three features under a tall w360dp-h1200dp configuration with SearchTest's FreshApp. Ad
 * host lists are imported once at start and remembered by preference flags. Subresource requests
 * are answered from the ad host table, switched on and off from the page menu. A media download
 * retries with different Referer and Origin headers and remembers the variant that worked for each
 * site. A site blacklist is added from the page menu and removed from its settings screen.
 * Booting, searching, tapping and waiting come from SearchTest. Database reads run through
 * offMain, and the WebView client is called directly with hand-built requests.
 */
package com.ixnotro.browser;

import static com.ixnotro.browser.SearchTest.boot;
import static com.ixnotro.browser.SearchTest.offMain;
import static com.ixnotro.browser.SearchTest.openSearch;
import static com.ixnotro.browser.SearchTest.tap;
import static com.ixnotro.browser.SearchTest.typeAndSearch;
import static com.ixnotro.browser.SearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.ixnotro.browser.adblocker.db.AdHostDatabase;
import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adblock.RoomQueryFunction;
import app.adblock.AdBlockInitTask;
import app.download.FileDownloadTask;
import app.license.PrefsStore;
import app.webblack.WebBlackEntity;
import kotlin.jvm.functions.Function1;

/** Ad host lists and blocking, the media header rules, and the site blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchTest.FreshApp.class, qualifiers = "w360dp-h1200dp")
public class AdBlockTest {

    /**
     * Counts the rows of the ad host table through its DAO on another thread.
     */
    static int adHostCount() {
        return offMain(() -> AdHostDatabase.getInstance().getAdHostDao().count());
    }

    /**
     * Reads every blacklist row through the database in the DAO's database field as a read-only
     * call, and keeps only each row's webHost.
     */
    static List<String> blockedHosts() {
        return offMain(() -> {
            List<String> hosts = new ArrayList<>();
            Object db = WebBlackDatabase.getInstance().getBlackDao().database;
            for (Object e : (List) DBUtil.performBlocking((androidx.room.RoomDatabase) db, true, false, new RoomQueryFunction(12))) {
                hosts.add(((WebBlackEntity) e).webHost);
            }
            return hosts;
        });
    }

    /**
     * A subresource GET that is not a main-frame load, has a user gesture and carries no headers,
     * enough for the client's checks.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** The WebView asks its client from its own thread. */
    static WebResourceResponse intercept(MainActivity activity, String url) {
        // The answer is null when the request is let through, or a substitute response when the
        // client blocks it.
        return offMain(() -> activity.currentTab.webViewClient.shouldInterceptRequest(activity.currentTab.webView, request(url)));
    }

    /**
     * backButton in the navigation bar is where the page menu opens from in these tests.
     */
    static void openPageMenu(MainActivity activity) {
        AppStart.find(activity, "backButton").performClick();
        AppStart.settle();
    }

    @Test
    public void startImportsEachHostListOnceAndLogsTheCounts() {
        boot();
        // Import is asynchronous, so the test waits for the "共10" log line before counting ten
        // hosts.
        waitFor(() -> ShadowLog.getLogsForTag("AdBlockManager").stream().anyMatch(l -> l.msg.equals("共10")));
        assertEquals(10, adHostCount());
        // Each of the five lists sets its own flag, named adFile plus the list's name, once it has
        // been imported.
        for (int i = 1; i <= 5; i++) assertTrue(PrefsStore.instance.getBoolean("adFileadblockserverlist" + i, false));
        // List 2 has two entries, one of which was already present, so only one new row is logged
        // and the total stays at ten.
        assertTrue(ShadowLog.getLogsForTag("AdBlockManager").stream().anyMatch(l -> l.msg.equals("adblockserverlist2, 共2条，去重后新增1条")));

        // A list already imported is not read again; one whose flag is gone is.
        offMain(() -> DBUtil.performBlocking((androidx.room.RoomDatabase) AdHostDatabase.getInstance().getAdHostDao().rules, false, true,
                (Function1<SQLiteConnection, Object>) c -> {
                    // Removes one host from list 5 straight in SQL, inside a write transaction, so
                    // the table and the flag disagree.
                    SQLiteStatement st = c.prepare("DELETE FROM AdHost WHERE webHost = ?");
                    st.bindText(1, "ads5.example-adhost.test");
                    st.step();
                    st.close();
                    return null;
                }));
        // With list 5's flag still set, the import skips it and the removed host stays gone: 9
        // rows.
        offMain(() -> { new AdBlockInitTask(0).run(); return null; });
        assertEquals(9, adHostCount());
        // Clearing the flag makes the next run read list 5 again, so the host is restored: back to
        // 10.
        PrefsStore.instance.putBoolean2("adFileadblockserverlist5", false);
        offMain(() -> { new AdBlockInitTask(0).run(); return null; });
        assertEquals(10, adHostCount());
    }

    @Test
    public void adBlockerFromThePageMenuAnswersListedHostsWithAnEmptyResponse() throws Exception {
        MainActivity activity = boot();
        waitFor(() -> adHostCount() == 10);
        openSearch(activity);
        typeAndSearch(activity, "example.org/page");
        // Blocking is off until toggled, so a listed host gets null and loads normally.
        assertNull("off by default", intercept(activity, "http://ads1.example-adhost.test/a.js"));

        openPageMenu(activity);
        // The same menu entry toggles the IsEnableAdBlocker preference; tapping it again below
        // turns blocking off.
        tap(activity, "广告拦截");
        assertTrue(PrefsStore.instance.getBoolean("IsEnableAdBlocker", false));
        WebResourceResponse blocked = intercept(activity, "http://ads1.example-adhost.test/a.js");
        assertNotNull(blocked);
        assertEquals("text/plain", blocked.getMimeType());
        // The blocked response is plain text with an empty body, so the first read returns -1.
        assertEquals(-1, blocked.getData().read());
        assertNotNull(intercept(activity, "https://pixel5.example-adhost.test/p.gif"));
        assertNotNull(intercept(activity, "http://stats4.example-adhost.test/"));
        // Exact hosts only: other hosts, and sub-hosts of listed ones, pass.
        assertNull(intercept(activity, "http://example.org/app.js"));
        // Matching is on the exact host: cdn.ads1.example-adhost.test passes even though
        // ads1.example-adhost.test is listed.
        assertNull(intercept(activity, "http://cdn.ads1.example-adhost.test/a.js"));

        openPageMenu(activity);
        tap(activity, "广告拦截");
        assertFalse(PrefsStore.instance.getBoolean("IsEnableAdBlocker", true));
        assertNull(intercept(activity, "http://ads1.example-adhost.test/a.js"));
    }

    @Test
    public void downloadsTryHeaderVariantsAndRememberTheOneThatWorkedPerHost() throws Exception {
        boot();
        List<String> seen = new ArrayList<>();
        List<String> agents = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The media host wants the embedding player's origin as Referer and no Origin.
        server.createContext("/", exchange -> {
            String referer = exchange.getRequestHeaders().getFirst("Referer");
            String origin = exchange.getRequestHeaders().getFirst("Origin");
            synchronized (seen) {
                seen.add(referer + "|" + origin);
                agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            }
            boolean ok = "http://player.test:8080".equals(referer) && origin == null;
            byte[] body = (ok ? "video-bytes" : "no").getBytes();
            exchange.sendResponseHeaders(ok ? 200 : 403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            FileDownloadTask first = new FileDownloadTask(base + "/one.mp4");
            first.mainFrameUrl = "http://site.test/watch/1";
            first.iFrameUrl = "http://player.test:8080/embed/1";
            first.userAgent = "TestAgent/1";
            first.start();
            // The wait ends once the task's status field reaches 6.
            waitFor(() -> first.status == 6);
            assertEquals(List.of("null|null", "http://site.test|null", "http://site.test|http://site.test",
                    "http://player.test:8080|null"), seen);
            // The fourth and successful try still carries the task's own User-Agent.
            assertEquals("TestAgent/1", agents.get(3));
            // The working variant is stored under RuleId_ plus the main-frame host; the stored
            // value is only compared, not interpreted.
            assertEquals("REFIORI0", PrefsStore.instance.getString("RuleId_site.test", null));
            assertEquals("video-bytes", new String(java.nio.file.Files.readAllBytes(first.getCacheFile().toPath())));

            // The next media of that site starts with the remembered variant.
            seen.clear();
            FileDownloadTask second = new FileDownloadTask(base + "/two.mp4");
            second.mainFrameUrl = "http://site.test/watch/2";
            second.iFrameUrl = "http://player.test:8080/embed/2";
            second.userAgent = "TestAgent/1";
            second.start();
            waitFor(() -> second.status == 6);
            // For the second video the first try still goes without headers, then the remembered
            // variant follows at once: two requests instead of four.
            assertEquals(List.of("null|null", "http://player.test:8080|null"), seen);
        } finally {
            // Stopped in finally so a failed assertion does not leave the port open for other
            // tests.
            server.stop(0);
        }
    }

    @Test
    public void blacklistAddedFromThePageMenuBlocksTheHostAndItsScreenRemovesIt() {
        MainActivity activity = boot();
        openSearch(activity);
        typeAndSearch(activity, "blocked.example.org/start");
        openPageMenu(activity);
        tap(activity, "添加到黑名单");
        waitFor(() -> "添加黑名单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The blacklist stores the host only, without scheme or path.
        assertEquals(List.of("blocked.example.org"), blockedHosts());

        // shouldOverrideUrlLoading returns true for the blacklisted host, which stops the WebView
        // from loading it, and false for other hosts.
        assertTrue(activity.currentTab.webViewClient.shouldOverrideUrlLoading(activity.currentTab.webView, request("https://blocked.example.org/next")));
        assertFalse(activity.currentTab.webViewClient.shouldOverrideUrlLoading(activity.currentTab.webView, request("https://example.org/next")));
        android.widget.ImageView back = activity.currentTab.naviBar.backButton;
        // Right after the add, the back button shows the disabled arrow; one second of main-looper
        // time later it shows the more icon again.
        assertEquals(R.drawable.ic_arrow_back_disable, org.robolectric.Shadows.shadowOf(back.getDrawable()).getCreatedFromResId());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(R.drawable.more, org.robolectric.Shadows.shadowOf(back.getDrawable()).getCreatedFromResId());

        AppStart.find(activity, "menuButton").performClick();
        AppStart.settle();
        tap(activity, "设置");
        tap(activity, "网页设置");
        tap(activity, "网页黑名单");
        waitFor(() -> AppStart.findText(activity, "blocked.example.org") != null);
        // The host's text view sits directly in a RecyclerView, so the blacklist screen lists it
        // as a row.
        assertTrue(AppStart.findText(activity, "blocked.example.org").getParent() instanceof RecyclerView);

        tap(activity, "blocked.example.org");
        tap(activity, "删除");
        // Deleting removes the host from the screen and the table, and loads of that host are no
        // longer overridden.
        waitFor(() -> AppStart.findText(activity, "blocked.example.org") == null);
        assertEquals(0, blockedHosts().size());
        assertFalse(activity.currentTab.webViewClient.shouldOverrideUrlLoading(activity.currentTab.webView, request("https://blocked.example.org/next")));
    }
}
