/*
 * Runs merge and conversion flows end to end. ffmpeg builds HLS and media fixtures, the test
 * Server serves them, and DownloadManager downloads them. Actions picked from long-press or batch
 * menus then start ffmpeg work, whose results are checked on disk, in row labels and through
 * toasts. The download, menu and player helpers are shared by all tests, while isMp4 and its quiet
 * form check output files. Source material lives in a TemporaryFolder, and tearDown resets the
 * manager before closing the server.
 */
package app.download.ui;

import static app.download.DownloadTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.settings.ScrollTextFragment;
import app.download.DownloadManager;
import app.download.M3u8DownloadTask;
import app.player.PlayerLayout;
import app.player.VideoItem;

/** Merging HLS downloads into mp4 and converting files, with the machine's ffmpeg behind ffmpeg-kit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MergeConvertTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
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
     * Adds a VideoItem through DownloadManager and waits up to 15 seconds for status 6. The result
     * is cast to M3u8DownloadTask, so a path the manager does not download as HLS would fail here
     * with a ClassCastException.
     */
    M3u8DownloadTask download(String path, String title) {
        VideoItem item = new VideoItem(server.base + path);
        item.title = title;
        DownloadManager.getInstance().addTask(item);
        assertTrue(waitFor(() -> task(item.url) != null && task(item.url).status == 6, 15000));
        return (M3u8DownloadTask) task(item.url);
    }

    /**
     * Waits for the row, opens its menu with a long press, settles the looper and taps the entry.
     * The row must already be on screen, since only the wait guards the lookup.
     */
    void menu(String title, String item) {
        assertTrue(waitFor(() -> AppStart.findText(activity, title) != null, 5000));
        AppStart.findText(activity, title).performLongClick();
        AppStart.settle();
        tap(activity, item);
    }

    /**
     * Reads the whole file and checks bytes 4 to 7 for "ftyp", the type of the first box in an MP4
     * file. copyOf pads short files with zeros, so a tiny file fails the check instead of
     * throwing. The 1000-byte minimum also rejects a header-only stub.
     */
    static boolean isMp4(File f) throws Exception {
        byte[] head = java.util.Arrays.copyOf(readBytes(f), 8);
        return f.length() > 1000 && new String(head, 4, 4, StandardCharsets.US_ASCII).equals("ftyp");
    }

    /**
     * Returns the first PlayerLayout child of the fragment container, or null when no player is
     * open.
     */
    PlayerLayout player() {
        ViewGroup container = activity.fragmentContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof PlayerLayout) return (PlayerLayout) v;
        }
        return null;
    }

    @Test
    public void mergeToMp4ThenPlayItAndKeepOnlyTheMp4() throws Exception {
        // makeHls writes the playlist and segments into the folder, and the Server exposes that
        // folder under /film.
        makeHls(tmp.newFolder("film"));
        server.putDirectory("/film", new File(tmp.getRoot(), "film"));
        M3u8DownloadTask task = download("/film/index.m3u8", "测试片");
        openManager(activity);

        menu("测试片", "合并mp4");
        assertTrue(waitFor(() -> "合并成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000));
        File mp4 = new File(task.cacheDir, "测试片.mp4");
        assertTrue(isMp4(mp4));
        // Segments without an extension were given .ts before ffmpeg read the playlist.
        assertTrue(new File(task.cacheDir, "part0.ts").exists());
        // The rewritten index file points at the renamed .ts segments.
        assertTrue(read(task.getIndexFile()).contains("part2.ts"));
        // The row's tv_mp4 label reads mp4 once the merged file exists.
        assertEquals("mp4", rowText(activity, "测试片", R.id.tv_mp4));
        // The row's thumbnail is the first frame, taken with ffmpeg.
        assertTrue(waitFor(() -> new File(task.cacheDir, "preview.jpg").length() > 0, 10000));

        menu("测试片", "播放mp4");
        assertNotNull(player());
        assertEquals(mp4.getAbsolutePath(), player().mediaItem.url);

        player().release(false);
        AppStart.settle();

        // After the mp4 is deleted, the menu drops 播放mp4, and merging again rebuilds a valid mp4
        // from the kept playlist.
        menu("测试片", "删除mp4,保留m3u8");
        assertFalse(mp4.exists());
        assertTrue(task.getIndexFile().exists());
        AppStart.findText(activity, "测试片").performLongClick();
        AppStart.settle();
        assertNull(AppStart.findText(activity, "播放mp4"));
        tap(activity, "合并mp4");
        assertTrue(waitFor(() -> isMp4Quietly(mp4), 20000));

        // After the playlist is deleted, its segments go with it and the mp4 stays. The menu then
        // drops 合并mp4 and still offers 播放mp4.
        menu("测试片", "删除m3u8,保留mp4");
        assertFalse(task.getIndexFile().exists());
        assertFalse(new File(task.cacheDir, "part1.ts").exists());
        assertTrue(isMp4(mp4));
        AppStart.findText(activity, "测试片").performLongClick();
        AppStart.settle();
        assertNull(AppStart.findText(activity, "合并mp4"));
        assertNotNull(AppStart.findText(activity, "播放mp4"));
    }

    @Test
    public void batchMergeSkipsWhatFailsAndAFailedMergeShowsFfmpegsLog() throws Exception {
        makeHls(tmp.newFolder("good"));
        server.putDirectory("/good", new File(tmp.getRoot(), "good"));
        // A playlist of junk segments that downloads fine but that ffmpeg cannot merge.
        server.putPlaylistAt("/bad/index.m3u8", "junk", 2, 500);
        M3u8DownloadTask good = download("/good/index.m3u8", "好的");
        M3u8DownloadTask bad = download("/bad/index.m3u8", "坏的");
        openManager(activity);
        assertTrue(waitFor(() -> rowTitles(activity).size() == 2, 5000));

        AppStart.find(activity, "selectAllButton").performClick();
        AppStart.settle();
        AppStart.findText(activity, "好的").performClick();
        AppStart.findText(activity, "坏的").performClick();
        AppStart.settle();
        tap(activity, "合并mp4");
        // The batch merge is done only when the good output exists and the loading HUD has gone
        // away. The bad task's failure does not stop the good one.
        assertTrue(waitFor(() -> good.getOutputFile().exists() && AppStart.find(activity, "loading_hud") == null, 30000));
        assertTrue(isMp4(good.getOutputFile()));
        assertFalse(bad.getOutputFile().exists());
        // Still selected, the batch menu keeps one copy: the merged task's mp4, the other's playlist.
        assertNotNull(AppStart.findText(activity, "批量操作(2)"));
        tap(activity, "更多");
        tap(activity, "删除m3u8,保留mp4");
        assertTrue(waitFor(() -> !good.getIndexFile().exists() && AppStart.find(activity, "loading_hud") == null, 5000));
        assertTrue(isMp4(good.getOutputFile()));
        assertTrue(bad.getIndexFile().exists());
        AppStart.find(activity, "selectAllButton").performClick();
        AppStart.settle();

        // Merging the bad task alone shows the failure toast and opens a ScrollTextFragment with
        // ffmpeg's log. The loop keeps the last such fragment, and its text must mention
        // index.m3u8.
        menu("坏的", "合并mp4");
        assertTrue(waitFor(() -> "合并失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000));
        ScrollTextFragment log = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScrollTextFragment) log = (ScrollTextFragment) f;
        }
        assertNotNull(log);
        assertTrue(log.text, log.text.contains("index.m3u8"));
    }

    @Test
    public void convertInTheFileBrowserNamesTheCopyAndReportsFailure() throws Exception {
        File root = activity.getExternalFilesDir(null);
        // ffmpeg's lavfi sources generate a one-second tone and a one-second MPEG-2 clip directly
        // in the folder the completed tab browses.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=1", new File(root, "tone.wav").getPath());
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=10", "-c:v", "mpeg2video", new File(root, "clip.mpg").getPath());
        app.license.AppUtil.writeStringToFile(new File(root, "notes.txt"), "not media");
        openManager(activity);
        AppStart.find(activity, "completedTab").performClick();
        assertTrue(waitFor(() -> AppStart.findText(activity, "tone.wav") != null, 5000));

        menu("tone.wav", "转为mp3");
        assertTrue(waitFor(() -> new File(root, "tone.mp3").length() > 0 && AppStart.find(activity, "file_list_loading") == null, 20000));
        // Converting the same file again does not overwrite the first copy; the second copy is
        // named with a (1) suffix, giving tone(1).mp3.
        menu("tone.wav", "转为mp3");
        assertTrue(waitFor(() -> new File(root, "tone(1).mp3").length() > 0, 20000));
        menu("clip.mpg", "转为mp4");
        // Existence and valid MP4 content are waited for separately, the second with the quiet
        // check that tolerates read errors.
        assertTrue(waitFor(() -> new File(root, "clip.mp4").exists(), 20000));
        assertTrue(waitFor(() -> isMp4Quietly(new File(root, "clip.mp4")), 5000));

        // Resetting the toasts first means an earlier toast cannot satisfy the failure check.
        ShadowToast.reset();
        menu("notes.txt", "转为mp4");
        assertTrue(waitFor(() -> "转换失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000));
        assertFalse(new File(root, "notes.mp4").exists());
        // A failed conversion leaves no output or partial file beside notes.txt.
        assertEquals(Arrays.asList(), Arrays.asList(root.list((d, n) -> n.startsWith("notes.") && !n.equals("notes.txt"))));
    }

    /**
     * Wraps isMp4 for polling: a missing or unreadable file counts as not yet an mp4, rather than
     * aborting the wait.
     */
    static boolean isMp4Quietly(File f) {
        try {
            return isMp4(f);
        } catch (Exception e) {
            return false;
        }
    }
}
