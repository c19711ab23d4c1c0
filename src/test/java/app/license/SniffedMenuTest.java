/*
 * Exercises the sniffed-video list, opened from the navigation bar's video badge, and the
 * AgentMenu popup built by hand. Row titles in the list gain a [mm:ss] prefix once DurationProbe
 * has measured each URL. setUp clears the probe's shared cache and pending set while holding its
 * lock. The singleton outlives each test, so a cached result would otherwise skip probing.
 */
package app.license;

import static app.download.DownloadTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.player.VideoItem;

/** The popup menu component, as the sniffed-video menu uses it, and the duration probe behind its titles. */
@RunWith(RobolectricTestRunner.class)
public class SniffedMenuTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Server server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new Server();
        activity = boot();
        synchronized (DurationProbe.instance) {
            DurationProbe.instance.cache.clear();
            DurationProbe.instance.pending.clear();
        }
    }

    @After
    public void tearDown() {
        resetManager();
        server.close();
    }

    @Test
    public void sniffedVideosAreListedWithTheirProbedDurations() throws Exception {
        File hls = tmp.newFolder("hls");
        makeHls(hls);
        server.putDirectory("/hls", hls);
        File mp4 = new File(tmp.getRoot(), "clip.mp4");
        // A two-second x264 clip with its moov box moved to the front by +faststart, which is the
        // file the probe reads for 片二.
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=2:size=64x48:rate=10", "-c:v", "libx264", "-preset", "ultrafast",
                "-movflags", "+faststart", mp4.getPath());
        server.put("/clip.mp4", readBytes(mp4)).contentType = "video/mp4";
        // A 100-byte body labelled video/mp4 that no probe can measure.
        server.put("/broken.mp4", bytes(100)).contentType = "video/mp4";

        VideoItem first = new VideoItem(server.base + "/hls/index.m3u8");
        first.title = "片一";
        VideoItem second = new VideoItem(server.base + "/clip.mp4");
        second.title = "片二";
        VideoItem third = new VideoItem(server.base + "/broken.mp4");
        third.title = "片三";
        // Setting the items and clicking the badge opens the list titled 嗅探到多个视频. Every title
        // shows at once, before any duration is known.
        activity.currentTab.naviBar.setItems(new ArrayList<>(Arrays.asList(first, second, third)));
        activity.currentTab.naviBar.videoBadgeContainer.performClick();
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "嗅探到多个视频"));
        assertNotNull(AppStart.findText(activity, "片三"));

        assertTrue(waitFor(() -> AppStart.findText(activity, "[00:03]片一") != null
                && AppStart.findText(activity, "[00:02]片二") != null, 30000));
        // The cache holds a MediaRequest whose url field carries the detected kind, "m3u8" or
        // "mp4", with the duration in milliseconds. Here that is 3000 within 200.
        MediaRequest hlsResult = (MediaRequest) DurationProbe.instance.cache.get(first.url);
        assertEquals("m3u8", hlsResult.url);
        assertEquals(3000, hlsResult.duration, 200);
        assertEquals("mp4", ((MediaRequest) DurationProbe.instance.cache.get(second.url)).url);
        // A URL that neither probe can read stays without a duration and is not retried forever.
        assertTrue(waitFor(() -> !DurationProbe.instance.pending.contains(third.url), 20000));
        // The failed URL leaves the pending set without a cache entry, and its row keeps the plain
        // title.
        assertNull(DurationProbe.instance.cache.get(third.url));
        assertNotNull(AppStart.findText(activity, "片三"));
    }

    @Test
    public void menuRowsShowTextSeparatorsColoursAndRunTheirAction() {
        View anchor = activity.currentTab.naviBar;
        // A one-element array so the lambdas can record which action ran.
        int[] ran = new int[1];
        AgentMenu menu = new AgentMenu();
        menu.addText(4, "很长的标题文字");
        menu.addItem("普通", 0, 0, () -> ran[0] = 1);
        menu.addSeparator();
        // The entry added with 2 as its third argument is the one checked to draw in Color.RED.
        menu.addItem("删除", 0, 2, () -> ran[0] = 2);
        // A DownloadTask added straight to items supplies its title and icon through providers,
        // and the menu shows the provided title.
        DownloadTask provided = new DownloadTask();
        provided.titleProvider = () -> "提供的标题";
        provided.iconProvider = () -> 0;
        menu.items.add(provided);
        menu.showAboveView(anchor);
        AppStart.settle();

        assertNotNull(AppStart.findText(activity, "很长的"));
        assertNotNull(AppStart.findText(activity, "提供的标题"));
        TextView delete = (TextView) ((View) AppStart.findText(activity, "删除")).findViewById(com.ixnotro.browser.R.id.title);
        assertEquals(Color.RED, delete.getCurrentTextColor());

        tap(activity, "删除");
        assertEquals(2, ran[0]);
        // Running an action also dismisses the popup.
        assertTrue(!menu.popupWindow.isShowing());
    }
}
