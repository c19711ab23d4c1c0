/*
 * Drives the download manager screen under Robolectric against a local test Server. Each test
 * boots the activity and queues downloads, either through the current tab's WebView download
 * listener or from playlists served at fixed paths, and waits for them to finish. It then opens
 * the manager and reads rows by their titles. The helpers build on each other: pageAdd feeds
 * addFinishedPlaylists, and sortBy assumes those rows are already listed. setUp gives each test a
 * fresh Server and activity, and tearDown resets the manager before closing the server, so no task
 * carries into the next test.
 */
package app.download.ui;

import static app.download.DownloadTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import app.download.DownloadTask;
import app.license.AppUtil;
import app.license.PrefsStore;

/** The download manager screen: its list (groups, progress, sort, search), select mode, the completed tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ManagerScreenTest {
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
     * Starts a download as a page would, by calling the WebView's registered DownloadListener with
     * the server URL, an empty mime type and zero length. It then polls for up to 5 seconds until
     * the manager holds a task for that URL. The task is looked up again afterwards because the
     * wait only returns a boolean.
     */
    DownloadTask pageAdd(String name) {
        String url = server.base + "/" + name;
        shadowOf(activity.currentTab.webView).getDownloadListener().onDownloadStart(url, "UA", null, "", 0);
        assertTrue(waitFor(() -> task(url) != null, 5000));
        return task(url);
    }

    /**
     * Adds three playlists one at a time and waits for each to reach status 6, the value these
     * tests pair with the 下载成功 row text. Adding them in sequence fixes the order of addition
     * (alpha first, gamma last), which the newest-first and oldest-first expectations rely on.
     * Their sizes order gamma, alpha, beta from largest to smallest, as the size sorts assert.
     */
    void addFinishedPlaylists() {
        server.putPlaylistAt("/alpha.m3u8", "a", 3, 1000);
        server.putPlaylistAt("/beta.m3u8", "b", 1, 100);
        server.putPlaylistAt("/gamma.m3u8", "g", 2, 5000);
        for (String n : new String[]{"alpha.m3u8", "beta.m3u8", "gamma.m3u8"}) {
            DownloadTask t = pageAdd(n);
            assertTrue(waitFor(() -> t.status == 6, 10000));
        }
    }

    /**
     * Opens the sort menu through the view tagged closeView and settles the looper so the popup
     * exists. It then taps the option by its label and waits for the visible titles to match
     * exactly. The label doubles as the assertion message, so a failed wait names the sort option.
     */
    void sortBy(String label, String... titles) {
        AppStart.find(activity, "closeView").performClick();
        AppStart.settle();
        tap(activity, label);
        assertTrue(label, waitFor(() -> rowTitles(activity).equals(Arrays.asList(titles)), 5000));
    }

    /**
     * Covers the header count, per-row status and progress, each sort option and its stored
     * preference, and the search filter.
     */
    @Test
    public void listShowsTheGroupProgressAndSortsAndSearches() {
        addFinishedPlaylists();
        // A 200000-byte file that the server stalls on. Waiting for exactly 100000 downloaded
        // bytes pins the task mid-download, so the progress text checked below has a known value.
        Entry big = server.put("/stall.bin", bytes(200000));
        big.stallMs = 60000;
        DownloadTask running = pageAdd("stall.bin");
        assertTrue(waitFor(() -> running.downloadedCount == 100000, 10000));

        openManager(activity);
        assertTrue(waitFor(() -> rowTitles(activity).size() == 4, 5000));
        // The header count includes the running task: three playlists plus stall.bin make 4.
        assertNotNull(AppStart.findText(activity, "我的下载(4)"));
        // Newest first until another order is chosen.
        assertEquals(Arrays.asList("stall.bin", "gamma.m3u8", "beta.m3u8", "alpha.m3u8"), rowTitles(activity));
        assertEquals("下载中", rowText(activity, "stall.bin", R.id.tv_task_status));
        // Progress reads downloaded/total, each formatted by AppUtil.formatFileSize, here 100000
        // of 200000 bytes.
        assertEquals(AppUtil.formatFileSize(100000) + "/" + AppUtil.formatFileSize(200000),
                rowText(activity, "stall.bin", R.id.tv_task_progress));
        assertEquals("下载成功", rowText(activity, "gamma.m3u8", R.id.tv_task_status));
        // Polled rather than read once, because the finished row's size text only has to end in KB
        // eventually.
        assertTrue(waitFor(() -> rowText(activity, "gamma.m3u8", R.id.tv_task_progress).endsWith("KB"), 5000));

        AppStart.find(activity, "closeView").performClick();
        AppStart.settle();
        // stall.bin comes last in size-descending order and first in size-ascending order, despite
        // its 200000-byte total.
        tap(activity, "按大小降序");
        assertTrue(waitFor(() -> rowTitles(activity).equals(Arrays.asList("gamma.m3u8", "alpha.m3u8", "beta.m3u8", "stall.bin")), 5000));
        // The chosen sort is persisted under downloadSortType: 2 after size descending here, and 5
        // after title ascending below.
        assertEquals(2, PrefsStore.instance.prefs.getInt("downloadSortType", -1));
        sortBy("按大小升序", "stall.bin", "beta.m3u8", "alpha.m3u8", "gamma.m3u8");
        // In title-descending order, stall.bin leads because "s" sorts after "g".
        sortBy("按标题降序", "stall.bin", "gamma.m3u8", "beta.m3u8", "alpha.m3u8");
        sortBy("最近添加的靠后", "alpha.m3u8", "beta.m3u8", "gamma.m3u8", "stall.bin");
        sortBy("按标题升序", "alpha.m3u8", "beta.m3u8", "gamma.m3u8", "stall.bin");
        assertEquals(5, PrefsStore.instance.prefs.getInt("downloadSortType", -1));

        ((TextView) AppStart.find(activity, "et_search")).setText("gam");
        // Typing "gam" narrows the list to one row and switches the header to the search-results
        // count. Clearing the field below brings back all four rows.
        assertTrue(waitFor(() -> rowTitles(activity).equals(Arrays.asList("gamma.m3u8")), 5000));
        assertNotNull(AppStart.findText(activity, "搜索结果(1)"));
        ((TextView) AppStart.find(activity, "et_search")).setText("");
        assertTrue(waitFor(() -> rowTitles(activity).size() == 4, 5000));
    }

    /**
     * A media row plays together with its group, a non-playable file opens the task menu, and an
     * apk asks for the unknown-sources settings page.
     */
    @Test
    public void tappingAFinishedRowPlaysMediaWithItsGroupOrOpensTheMenu() {
        addFinishedPlaylists();
        server.put("/manual.pdf", bytes(500));
        DownloadTask pdf = pageAdd("manual.pdf");
        server.put("/tool.apk", bytes(500));
        DownloadTask apk = pageAdd("tool.apk");
        assertTrue(waitFor(() -> pdf.status == 6 && apk.status == 6, 10000));
        openManager(activity);
        assertTrue(waitFor(() -> rowTitles(activity).size() == 5, 5000));
        // The tv_new marker shows on a finished row that has never been played; playing the row
        // hides it further down.
        assertEquals(View.VISIBLE, AppStart.findText(activity, "beta.m3u8").findViewById(R.id.tv_new).getVisibility());

        AppStart.findText(activity, "beta.m3u8").performClick();
        AppStart.settle();
        app.player.PlayerLayout player = null;
        // Scans the fragment container for the player view; if several match, the last one wins.
        for (int i = 0; i < activity.fragmentContainer.getChildCount(); i++) {
            if (activity.fragmentContainer.getChildAt(i) instanceof app.player.PlayerLayout) {
                player = (app.player.PlayerLayout) activity.fragmentContainer.getChildAt(i);
            }
        }
        assertNotNull(player);
        DownloadTask beta = task(server.base + "/beta.m3u8");
        // The player opens index.m3u8 from the task's local cache directory, not the remote URL.
        assertEquals(new File(beta.cacheDir, "index.m3u8").getAbsolutePath(), player.mediaItem.url);
        // The playlist holds the group's finished media, in the order shown.
        assertEquals(3, player.playlist.size());
        assertTrue(beta.played);
        assertEquals(View.GONE, AppStart.findText(activity, "beta.m3u8").findViewById(R.id.tv_new).getVisibility());
        // Releasing the player and settling the looper clears it away before the next row is
        // tapped.
        player.release(false);
        AppStart.settle();

        AppStart.findText(activity, "manual.pdf").performClick();
        AppStart.settle();
        // The 打开视频网址 entry shows that the task menu opened. Rename followed by cancel only checks
        // that the menu entries respond.
        assertNotNull("a file that does not play opens the task menu", AppStart.findText(activity, "打开视频网址"));
        tap(activity, "重命名");
        tap(activity, "取消");

        AppStart.findText(activity, "tool.apk").performClick();
        AppStart.settle();
        // Tapping the apk starts an activity whose action is the unknown-app-sources settings
        // screen.
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
    }

    /**
     * Covers entering and leaving select mode, the batch bar count, select-all from the header,
     * the VIP-only export toast, and batch delete with its files.
     */
    @Test
    public void selectModeBatchBarRefusesExportAndDeletesTheSelection() {
        addFinishedPlaylists();
        TaskTabFragment tab = openManager(activity);
        assertTrue(waitFor(() -> rowTitles(activity).size() == 3, 5000));
        // No batch bar outside select mode.
        assertNull(AppStart.find(activity, "downloadBatchToolView"));

        // The select button enters select mode with nothing selected yet, so the bar shows a count
        // of 0.
        AppStart.find(activity, "selectAllButton").performClick();
        AppStart.settle();
        assertNotNull(AppStart.find(activity, "downloadBatchToolView"));
        assertNotNull(AppStart.findText(activity, "批量操作(0)"));
        AppStart.findText(activity, "beta.m3u8").performClick();
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "批量操作(1)"));
        // Selecting a row sets the task's busy flag.
        assertTrue(task(server.base + "/beta.m3u8").busy);

        View header = AppStart.findText(activity, "我的下载(3)");
        // The header's more button selects every row, raising the count to 3.
        header.findViewById(R.id.moreButton).performClick();
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "批量操作(3)"));

        tap(activity, "导出");
        assertEquals("此功能仅对VIP用户开放", String.valueOf(ShadowToast.getTextOfLatestToast()));

        tap(activity, "更多");
        tap(activity, "删除任务");
        assertNotNull(AppStart.findText(activity, "批量删除3条任务"));
        File cache = task(server.base + "/beta.m3u8").cacheDir;
        tap(activity, "确定");
        // Confirming removes every task from the queue and the list. The asserts below check that
        // the cache directory and every record under downloads/downloadRd are gone as well.
        assertTrue(waitFor(() -> queueSize() == 0 && rowTitles(activity).isEmpty(), 5000));
        assertFalse(cache.exists());
        assertEquals(0, new File(activity.getFilesDir(), "downloads/downloadRd").list().length);

        // Pressing the select button again leaves select mode, the batch bar goes away, and the
        // downloading list has no refresh left pending.
        AppStart.find(activity, "selectAllButton").performClick();
        AppStart.settle();
        assertNull(AppStart.find(activity, "downloadBatchToolView"));
        assertFalse(tab.downloadingFragment.pendingRefresh);
    }

    /**
     * The completed tab lists files and folders from the external files directory, the storage
     * label is shown, and the chosen tab is stored as DownloadFileFragmentIndex.
     */
    @Test
    public void completedTabBrowsesTheAppFilesAndIsRememberedWithTheStorageBar() throws Exception {
        File root = activity.getExternalFilesDir(null);
        new File(root, "clips").mkdirs();
        AppUtil.writeStringToFile(new File(root, "notes.txt"), "hello");

        TaskTabFragment tab = openManager(activity);
        assertTrue(((TextView) AppStart.find(activity, "storageLabel")).getText().toString().startsWith("已使用"));
        AppStart.find(activity, "completedTab").performClick();
        assertTrue(waitFor(() -> AppStart.findText(activity, "notes.txt") != null, 5000));
        assertNotNull(AppStart.findText(activity, "clips"));
        // Index 1 stands for the completed tab; the manager reads it back on the next opening.
        assertEquals(1, PrefsStore.instance.prefs.getInt("DownloadFileFragmentIndex", -1));
        assertTrue(tab.completedFragment.isVisible());
        assertFalse(tab.downloadingFragment.isVisible());

        // Leaving and coming back opens the tab last used.
        tab.getView().findViewById(R.id.backButton).performClick();
        AppStart.settle();
        // Reopening shows the completed tab straight away, and the downloading list fragment is
        // never created.
        TaskTabFragment again = openManager(activity);
        assertTrue(waitFor(() -> AppStart.findText(activity, "notes.txt") != null, 5000));
        assertNull(again.downloadingFragment);
    }
}
