/*
 * Robolectric tests add downloads the ways a user can: through the current tab's WebView
 * DownloadListener, the player's button, and DownloadManager.addTask. The downloads run against a
 * local HTTP server from DownloadTestSupport. The tests then inspect the manager's queue, the
 * files in each task's cacheDir, snackbars and toasts. setUp starts a new Server and boots the
 * activity, and tearDown cancels unfinished tasks, drops the manager singleton and stops the
 * server, so every test begins with an empty queue. waitFor settles the main looper while
 * background work runs.
 */
package app.download;

import static app.download.DownloadTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import app.license.PrefsStore;

/** Adding downloads from the page: the snackbar, duplicates, the daily limit, HLS or file, blobs. */
@RunWith(RobolectricTestRunner.class)
public class AddDownloadTest {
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
     * Reads the listener the tab registered on its WebView through the Robolectric shadow. Calling
     * onDownloadStart on it acts as the page starting a download.
     */
    DownloadListener pageDownloads() {
        WebView webView = activity.currentTab.webView;
        return shadowOf(webView).getDownloadListener();
    }

    @Test
    public void pageDownloadIsFetchedNamedByTheServerAndRenamedFromTheSnackbar() throws Exception {
        byte[] data = bytes(50000);
        // The server names the file report.pdf in Content-Disposition, while the URL ends in /get.
        server.put("/files/get", data).headers.put("Content-Disposition", "attachment; filename=\"report.pdf\"");
        String url = server.base + "/files/get";

        pageDownloads().onDownloadStart(url, "TestAgent", null, "application/octet-stream", data.length);
        // The snackbar appears only after the task is queued, so this also waits for the add.
        assertTrue(waitFor(() -> AppStart.findText(activity, "已添加到下载列表") != null, 5000));
        DownloadTask task = task(url);
        assertTrue(task instanceof FileDownloadTask);

        // Renames through the snackbar's 重命名 action and its dialog.
        tap(activity, "重命名");
        dialogInput(activity).setText("季度报告");
        tap(activity, "确定");
        assertTrue(waitFor(() -> task.status == 6, 10000));
        // The saved file takes the user's title and keeps the server name's .pdf extension, while
        // cacheFileName stays as report.pdf.
        assertArrayEquals(data, readBytes(new File(task.cacheDir, "季度报告.pdf")));
        assertEquals("report.pdf", task.cacheFileName);
        assertEquals("季度报告", DownloadTask.readFromFile(task.recordFile).userInputTitle);
    }

    @Test
    public void thePlayersDownloadButtonQueuesTheVideoItPlays() {
        server.put("/movies/trailer.mp4", bytes(4000)).contentType = "video/mp4";
        app.player.VideoItem sniffed = new app.player.VideoItem(server.base + "/movies/trailer.mp4");
        sniffed.title = "预告片";
        // Gives the navi bar one sniffed video, so tapping its badge opens the player over the
        // activity.
        activity.currentTab.naviBar.setItems(new java.util.ArrayList<>(java.util.Collections.singletonList(sniffed)));
        activity.currentTab.naviBar.videoBadgeContainer.performClick();
        AppStart.settle();
        app.player.PlayerLayout player = null;
        // Takes the PlayerLayout from the activity's fragment container, and fails below if none
        // was added.
        for (int i = 0; i < activity.fragmentContainer.getChildCount(); i++) {
            if (activity.fragmentContainer.getChildAt(i) instanceof app.player.PlayerLayout) {
                player = (app.player.PlayerLayout) activity.fragmentContainer.getChildAt(i);
            }
        }
        assertNotNull(player);

        player.controlView.localFileButton.performClick();
        assertTrue(waitFor(() -> task(sniffed.url) != null && task(sniffed.url).status == 6, 10000));
        assertTrue(task(sniffed.url) instanceof FileDownloadTask);
        assertEquals("预告片", task(sniffed.url).getTitle());
        // The file is named after the URL's last path segment, and the title comes from the
        // sniffed item.
        assertEquals(4000, new File(task(sniffed.url).cacheDir, "trailer.mp4").length());
        // Releases the player so it does not outlive the test.
        player.release(false);
    }

    @Test
    public void duplicatesAreRefusedAndUnpaidUsersGetFiveADay() {
        // Five one-segment playlists, /v0 to /v4, each 100 bytes per segment.
        for (int i = 0; i < 5; i++) server.putPlaylist("/v" + i, 1, 100);
        DownloadListener page = pageDownloads();
        page.onDownloadStart(server.base + "/v0/index.m3u8", "UA", null, "", 0);
        assertTrue(waitFor(() -> queueSize() == 1, 5000));

        // The same URL a second time is refused with a toast and adds nothing.
        page.onDownloadStart(server.base + "/v0/index.m3u8", "UA", null, "", 0);
        assertTrue(waitFor(() -> "任务已存在下载列表中".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertEquals(1, queueSize());

        for (int i = 1; i < 5; i++) {
            // Copies the expected size into a final local for the lambda.
            int n = i + 1;
            page.onDownloadStart(server.base + "/v" + i + "/index.m3u8", "UA", null, "", 0);
            assertTrue(waitFor(() -> queueSize() == n, 5000));
        }
        // The key is read with a default of -1, so it must exist. After five adds it holds 0, so
        // the count runs down from five.
        assertEquals(0, PrefsStore.instance.prefs.getInt("TodayLastDownloadCount", -1));

        // The sixth add is refused before any request, so the server never sees "sixth".
        page.onDownloadStart(server.base + "/files/sixth.bin", "UA", null, "", 0);
        assertTrue(waitFor(() -> "非会员每日仅可下载5次".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertEquals(5, queueSize());
        assertEquals(0, server.count("sixth"));
    }

    @Test
    public void hlsOrFileIsDecidedFromTheUrlOrTheProbe() {
        server.putPlaylist("/live", 2, 100);
        // /play serves the same playlist body as /live, with an HLS content type but no .m3u8 in
        // its URL.
        server.put("/play", server.entries.get("/live/index.m3u8").body).contentType = "application/x-mpegURL";
        server.put("/movie", bytes(2000)).contentType = "video/mp4";
        // The playlist's only segment has an absolute URL, pointing at /live/seg0.ts on the
        // server.
        String playlist = "#EXTM3U\n#EXTINF:1,\n" + server.base + "/live/seg0.ts\n#EXT-X-ENDLIST\n";
        String dataUrl = "data:application/vnd.apple.mpegurl;base64,"
                + Base64.encodeToString(playlist.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        DownloadListener page = pageDownloads();

        page.onDownloadStart(server.base + "/live/index.m3u8", "UA", null, "", 0);
        page.onDownloadStart(server.base + "/play", "UA", null, "", 0);
        page.onDownloadStart(server.base + "/movie", "UA", null, "", 0);
        // All three URLs came with an empty MIME type and a zero length, so only the URL or a
        // probe can decide HLS or file.
        assertTrue(waitFor(() -> queueSize() == 3, 5000));

        assertTrue(task(server.base + "/live/index.m3u8") instanceof M3u8DownloadTask);
        assertTrue(task(server.base + "/play") instanceof M3u8DownloadTask);
        assertTrue(task(server.base + "/movie") instanceof FileDownloadTask);
        // Only the two URLs that do not tell were probed, with HEAD.
        assertEquals(0, server.count("HEAD /live"));
        assertEquals(1, server.count("HEAD /play"));
        assertEquals(1, server.count("HEAD /movie"));

        // A data: playlist is HLS without a request and is read from the URL itself.
        DownloadManager.getInstance().addTask(new app.player.VideoItem(dataUrl));
        assertTrue(waitFor(() -> task(dataUrl) != null && task(dataUrl).status == 6, 10000));
        assertTrue(task(dataUrl) instanceof M3u8DownloadTask);
        // The segment is saved under its own name, seg0.ts, in the task's cacheDir.
        assertTrue(new File(task(dataUrl).cacheDir, "seg0.ts").exists());
    }

    @Test
    public void blobDownloadAsksThePageForTheDataAndStoresIt() throws Exception {
        WebView webView = activity.currentTab.webView;
        String blobUrl = "blob:" + server.base + "/5d1c";
        // A blob: URL cannot be fetched over HTTP. The name notes.txt comes from the
        // Content-Disposition argument, and 11 is the length.
        pageDownloads().onDownloadStart(blobUrl, "UA", "attachment; filename=\"notes.txt\"", "text/plain", 11);
        // Settles so the listener's evaluateJavascript call has been made before it is read.
        AppStart.settle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertNotNull(js);
        // The script passes the blob URL, the file name and the length to the page's
        // window.__downloadBlob.
        assertTrue(js, js.contains("window.__downloadBlob('" + blobUrl + "', 'notes.txt', 11)"));

        // The page's script answers through the AndroidBridge interface, as the WebView would.
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidBridge");
        // Looked up by reflection from the registered object. The signature is the data URL, the
        // blob URL, the file name and the length.
        Method onBlobData = bridge.getClass().getMethod("onBlobData", String.class, String.class, String.class, long.class);
        String dataUrl = "data:text/plain;base64," + Base64.encodeToString("hello world".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // 11L is the byte length of "hello world".
        onBlobData.invoke(bridge, dataUrl, blobUrl, "notes.txt", 11L);

        assertTrue(waitFor(() -> task(blobUrl) != null, 5000));
        DownloadTask task = task(blobUrl);
        // The test waits only for the task to appear, so its status is already 6 when it is found.
        assertEquals(6, task.status);
        File file = task.getCacheFile();
        assertTrue(file.isFile());
        assertEquals("hello world", read(file));
        // The data came through the bridge, and the server got no request for the blob path.
        assertEquals(0, server.count("5d1c"));
    }
}
