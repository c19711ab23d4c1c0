/*
 * Covers the long-press menu of download rows. Tasks are added straight through DownloadManager
 * with a title and a page URL: one finished PDF, and one HLS task kept unfinished by a delayed
 * segment. Each menu action is then checked in the row UI, in the task's record file read back
 * with DownloadTask.readFromFile, and in the current tab's WebView. The menu helper asserts that
 * the menu shows the row title before it taps the entry.
 */
package app.download.ui;

import static app.download.DownloadTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.M3u8DownloadTask;
import app.player.VideoItem;

/** The task menu of a download row (long press). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TaskMenuTest {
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
     * Sets mainFrameUrl, the page that 打开视频网址 later loads. The helper only waits for the task to
     * exist, not to finish.
     */
    DownloadTask add(String path, String title, String pageUrl) {
        VideoItem item = new VideoItem(server.base + path);
        item.title = title;
        item.mainFrameUrl = pageUrl;
        DownloadManager.getInstance().addTask(item);
        assertTrue(waitFor(() -> task(server.base + path) != null, 5000));
        return task(server.base + path);
    }

    void menu(String title, String item) {
        assertTrue(waitFor(() -> AppStart.findText(activity, title) != null, 5000));
        AppStart.findText(activity, title).performLongClick();
        AppStart.settle();
        assertNotNull("the menu shows its title", AppStart.findText(activity, title));
        tap(activity, item);
    }

    String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportIsRefusedRenameForceDoneOpenPageAndDelete() {
        server.put("/paper.pdf", bytes(3000));
        DownloadTask file = add("/paper.pdf", "论文", server.base + "/article.html");
        assertTrue(waitFor(() -> file.status == 6, 10000));
        server.putPlaylistAt("/live/stream.m3u8", "s", 3, 100);
        // Delaying the third segment by a minute keeps the live task downloading. A non-null
        // segmentUrls means its playlist has already been parsed.
        server.entries.get("/live/s2.ts").delayMs = 60000;
        M3u8DownloadTask hls = (M3u8DownloadTask) add("/live/stream.m3u8", "直播", server.base + "/live.html");
        assertTrue(waitFor(() -> hls.segmentUrls != null, 10000));
        openManager(activity);

        menu("论文", "导出");
        assertEquals("此功能仅对VIP用户开放", toast());
        menu("直播", "导出");
        // An unfinished task gets a different refusal from the VIP-only toast shown for the
        // finished PDF.
        assertEquals("任务下载完成后再操作", toast());

        menu("直播", "重命名");
        // The rename dialog opens prefilled with the current title.
        assertEquals("直播", dialogInput(activity).getText().toString());
        dialogInput(activity).setText("晚间新闻");
        tap(activity, "确定");
        assertTrue(waitFor(() -> AppStart.findText(activity, "晚间新闻") != null, 5000));
        // The new name is saved as userInputTitle in the record file, not only in the row.
        assertEquals("晚间新闻", DownloadTask.readFromFile(hls.recordFile).userInputTitle);

        assertEquals("下载中", rowText(activity, "晚间新闻", R.id.tv_task_status));
        menu("晚间新闻", "强制下载成功");
        assertTrue(waitFor(() -> "下载成功".equals(rowText(activity, "晚间新闻", R.id.tv_task_status)), 5000));
        // Forcing success writes status 6 to the record, even though a segment is still
        // outstanding.
        assertEquals(6, DownloadTask.readFromFile(hls.recordFile).status);

        menu("论文", "删除");
        // The confirm dialog's title is 删除： followed by the task title.
        assertNotNull(AppStart.findText(activity, "删除：论文"));
        tap(activity, "确定");
        assertTrue(waitFor(() -> task(file.url) == null && AppStart.findText(activity, "论文") == null, 5000));
        assertFalse(file.recordFile.exists());
        assertFalse(file.cacheDir.exists());

        menu("晚间新闻", "打开视频网址");
        assertNull(AppStart.find(activity, "downloadingTab"));
        // Opening the page URL closes the manager and loads the task's mainFrameUrl in the current
        // tab's WebView.
        assertEquals(server.base + "/live.html", shadowOf(activity.currentTab.webView).getLastLoadedUrl());
    }
}
