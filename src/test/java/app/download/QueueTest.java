/*
 * Exercises the download queue through the app's own UI. Tasks are added as page downloads through
 * the WebView's download listener, and their state is read from each row's status text in the
 * manager screen. The limit test walks one sequence of limit change, pause, start, pause-all,
 * start-all and network changes; each step relies on the state the previous one left, so the steps
 * cannot be reordered freely. The records test checks that per-task record files outlast a restart
 * and that a paused task resumes afterwards.
 */
package app.download;

import static app.download.DownloadTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;

import app.license.AppUtil;
import app.license.PrefsStore;

/** The queue: records reloaded at start, the concurrency limit, mobile data, pause and start. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    Server server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new Server();
        activity = boot();
    }

    @After
    public void tearDown() {
        resetManager();
        server.close();
    }

    /**
     * Simulates a download started by a page by calling the WebView's registered download
     * listener. It then waits until the queue grows by exactly one, so a call that adds nothing or
     * adds two tasks fails.
     */
    void pageAdd(String name) {
        int before = queueSize();
        shadowOf(activity.currentTab.webView).getDownloadListener()
                .onDownloadStart(server.base + "/" + name, "UA", null, "application/octet-stream", 0);
        assertTrue(waitFor(() -> queueSize() == before + 1, 5000));
    }

    /**
     * Reads the status label of the row holding the given title, and fails if no such row is on
     * screen.
     */
    String status(String title) {
        View row = AppStart.findText(activity, title);
        assertNotNull(title, row);
        return ((TextView) row.findViewById(R.id.tv_task_status)).getText().toString();
    }

    /**
     * Counts tasks in status 1, which these tests treat as downloading.
     */
    int running() {
        int n = 0;
        for (Object t : DownloadManager.getInstance().queue) if (((DownloadTask) t).status == 1) n++;
        return n;
    }

    /**
     * Updates the shadow connectivity state and also calls the app's network callback directly, so
     * the app sees the new transport; settle then lets the resulting UI work run.
     */
    void setNetwork(int transport) {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        AppUtil.networkCallback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
        AppStart.settle();
    }

    /** The switch in the settings row titled so. */
    View switchOf(String title) {
        // Climbs from the title text through its parents until an ancestor holds a visible switch.
        // The isShown check skips switches that exist but are hidden, and reaching the root
        // without finding one throws.
        View row = textView(activity, title);
        while (row != null) {
            View s = row.findViewById(R.id.switchView);
            if (s != null && s.isShown()) return s;
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        throw new AssertionError("no switch for " + title);
    }

    void openDownloadSettings() {
        AppStart.find(activity, "moreButton").performClick();
        AppStart.settle();
        tap(activity, "下载设置");
        assertTrue(waitFor(() -> AppStart.findText(activity, "允许移动网络下载") != null, 5000));
    }

    @Test
    public void limitMobileDataPauseStartNowPauseAllAndStartAll() {
        PrefsStore.instance.putInt2(1, "DownloadMaxCount");
        // A 60-second delay keeps every download in progress for the whole test, so status changes
        // come only from the queue's own decisions.
        for (String n : new String[]{"a.bin", "b.bin", "c.bin"}) server.put("/" + n, bytes(100)).delayMs = 60000;
        pageAdd("a.bin");
        pageAdd("b.bin");
        pageAdd("c.bin");
        openManager(activity);
        assertTrue(screen(activity), waitFor(() -> AppStart.findText(activity, "c.bin") != null, 5000));
        // With a limit of 1, only the first added task downloads and the other two wait.
        assertEquals("下载中", status("a.bin"));
        assertEquals("等待中", status("b.bin"));
        assertEquals("等待中", status("c.bin"));

        // The download settings (from the screen's more menu) store the limit and tell the manager.
        openDownloadSettings();
        tap(activity, "下载并发数");
        tap(activity, "2");
        assertEquals(2, PrefsStore.instance.prefs.getInt("DownloadMaxCount", -1));
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Raising the limit to 2 starts b.bin, while c.bin keeps waiting.
        assertTrue(waitFor(() -> "下载中".equals(status("b.bin")), 5000));
        assertEquals("等待中", status("c.bin"));

        // Tapping a running row pauses it as a user pause, which frees a slot for c.bin.
        AppStart.findText(activity, "a.bin").performClick();
        assertTrue(waitFor(() -> "用户主动暂停".equals(status("a.bin")) && "下载中".equals(status("c.bin")), 5000));

        // Starting a paused task now goes over the limit, so another running task gives way.
        AppStart.findText(activity, "a.bin").performClick();
        assertTrue(waitFor(() -> "下载中".equals(status("a.bin")) && "等待中".equals(status("b.bin")), 5000));
        // Two tasks run: a.bin, started by hand, and c.bin, while b.bin has gone back to waiting.
        assertEquals(2, running());

        AppStart.find(activity, "moreButton").performClick();
        AppStart.settle();
        tap(activity, "全部暂停");
        assertTrue(waitFor(() -> running() == 0, 5000));
        assertEquals("用户主动暂停", status("c.bin"));

        AppStart.find(activity, "moreButton").performClick();
        AppStart.settle();
        tap(activity, "全部开始");
        // Only two of the three tasks run, matching the limit of 2.
        assertTrue(waitFor(() -> running() == 2, 5000));

        // On mobile data without permission every unfinished task waits for Wi-Fi.
        openDownloadSettings();
        switchOf("允许移动网络下载").performClick();
        // One tap turns the stored Allow4GDownload preference to false.
        assertEquals(false, PrefsStore.instance.getBoolean("Allow4GDownload", true));
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.settle();
        setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertTrue(waitFor(() -> "移动网络下暂停".equals(status("a.bin")) && "移动网络下暂停".equals(status("b.bin"))
                && "移动网络下暂停".equals(status("c.bin")), 5000));
        // Back on Wi-Fi, tasks resume up to the limit of 2.
        setNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(waitFor(() -> running() == 2, 5000));
    }

    @Test
    public void recordsAreSavedAndReloadedWhenTheAppStartsAgain() throws Exception {
        server.put("/done.bin", bytes(1000));
        Entry slow = server.put("/later.bin", bytes(2000));
        // The delay keeps later.bin in progress long enough to pause it by hand.
        slow.delayMs = 60000;
        pageAdd("done.bin");
        pageAdd("later.bin");
        DownloadTask done = task(server.base + "/done.bin");
        DownloadTask later = task(server.base + "/later.bin");
        assertTrue(waitFor(() -> done.status == 6 && later.status == 1, 10000));
        openManager(activity);
        assertTrue(waitFor(() -> AppStart.findText(activity, "later.bin") != null, 5000));
        AppStart.findText(activity, "later.bin").performClick();
        assertTrue(waitFor(() -> later.status == 2, 5000));

        // Each task keeps a record under files/downloads/downloadRd, named after its cache key
        // with the .rd suffix.
        File records = new File(activity.getFilesDir(), "downloads/downloadRd");
        assertTrue(new File(records, done.cacheKey + ".rd").exists());
        assertTrue(new File(records, later.cacheKey + ".rd").exists());

        // A new process: a new manager reads the records; the paused task is queued again.
        slow.delayMs = 0;
        activity = restart();
        openManager(activity);
        assertTrue(waitFor(() -> AppStart.findText(activity, "later.bin") != null, 5000));
        assertEquals(2, queueSize());
        // The finished task keeps its finished label, while the paused one is started again and
        // completes with all 2000 bytes.
        assertEquals("下载成功", status("done.bin"));
        assertTrue(waitFor(() -> task(later.url).status == 6, 10000));
        assertEquals(2000, new File(later.cacheDir, "later.bin").length());
        assertTrue(waitFor(() -> "下载成功".equals(status("later.bin")), 5000));
    }
}
