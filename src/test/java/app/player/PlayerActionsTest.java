/*
 * Drives the floating player through its action buttons on a booted activity, then checks the
 * results in files, the download queue, the media store and two Room databases. Streams come from
 * a loopback HttpServer that serve() starts and stop() shuts down after each test, and local clips
 * are copied in through PlayerFixture. open() shows a window and blocks until its player is ready,
 * so every button press acts on a loaded clip. The database readers run on a worker thread and
 * block until the read ends, while the app writes asynchronously, so the tests poll with
 * PlayerFixture.await before asserting.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import androidx.media3.common.Player;
import androidx.room.util.DBUtil;

import adblock.QueryTask;
import adblock.RoomQueryFunction;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.license.PrefsStore;
import app.videohistory.db.VideoHistoryItem;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase_Impl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import videocollection.VideoCollectionItem;

/** Screenshot overlay, download / delete, video collection and video history from the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActionsTest {
    /**
     * Set by serve() and shut down by stop(); it stays null in tests that play only local files,
     * and stop() allows for that.
     */
    private HttpServer server;

    /**
     * Binds to a free loopback port (port 0) and returns the base URL. HttpServer sends each
     * request to the longest matching context prefix, so /download/live gets the playlist and
     * /download/seg0.ts gets the segment. Any other path, such as /download/clip.mp4 or
     * /records/clip.mp4, falls through to "/" and gets the MP4.
     */
    private String serve() throws Exception {
        byte[] mp4 = PlayerFixture.bytes("/media/clip.mp4");
        byte[] ts = PlayerFixture.bytes("/media/seg0.ts");
        // Holds one 3-second segment named relative to the playlist URL, so it resolves to
        // /download/seg0.ts.
        byte[] playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:3\n#EXTINF:3.0,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/download/live", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
            // A HEAD request gets length -1, which sends the headers with no body; a GET gets the
            // exact body length, as in the two handlers below.
            ex.sendResponseHeaders(200, ex.getRequestMethod().equals("HEAD") ? -1 : playlist.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (!ex.getRequestMethod().equals("HEAD")) out.write(playlist);
            }
            ex.close();
        });
        server.createContext("/download/seg0.ts", ex -> {
            ex.sendResponseHeaders(200, ex.getRequestMethod().equals("HEAD") ? -1 : ts.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (!ex.getRequestMethod().equals("HEAD")) out.write(ts);
            }
            ex.close();
        });
        server.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            ex.sendResponseHeaders(200, ex.getRequestMethod().equals("HEAD") ? -1 : mp4.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (!ex.getRequestMethod().equals("HEAD")) out.write(mp4);
            }
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Returns the queued download with exactly this URL, or null if none is queued yet. It loops
     * over a copy of the queue, so changes to the queue during the loop do not disturb the
     * iteration.
     */
    private static DownloadTask task(String url) {
        for (Object t : new ArrayList<>(DownloadManager.getInstance().queue)) {
            if (((DownloadTask) t).url.equals(url)) return (DownloadTask) t;
        }
        return null;
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /**
     * The list may be null for a single item; a clip that never becomes ready fails through
     * await's timeout.
     */
    private static PlayerLayout open(VideoItem item, List list) {
        PlayerWindowManager.INSTANCE.show(item, list);
        PlayerLayout player = PlayerFixture.current();
        PlayerFixture.await(() -> player.player.getPlaybackState() == Player.STATE_READY, "ready");
        return player;
    }

    /** Room refuses the main thread: read on a worker as the app does. */
    static <T> T offMain(java.util.concurrent.Callable<T> read) throws Exception {
        // The FutureTask runs the read on a new thread, and get() blocks this one until the read
        // returns; a failure is rethrown wrapped in ExecutionException.
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(read);
        new Thread(task).start();
        return task.get();
    }

    static VideoCollectionItem collected(String url) throws Exception {
        // The DAO's url field holds the generated database, which is queried read-only and outside
        // a transaction.
        VideoCollectionDatabase_Impl db = (VideoCollectionDatabase_Impl) VideoCollectionDatabase.getInstance().getVideoCollectionDao().url;
        return offMain(() -> (VideoCollectionItem) DBUtil.performBlocking(db, true, false, new QueryTask(url, 1)));
    }

    static VideoHistoryItem history(String url) throws Exception {
        VideoHistoryDatabase_Impl db = (VideoHistoryDatabase_Impl) VideoHistoryDatabase.getInstance().getVideoHistoryDao().first;
        // Scans the rows RoomQueryFunction(4) returns and gives the first whose videoUrl matches
        // exactly, or null when none does.
        for (VideoHistoryItem item : offMain(() -> (List<VideoHistoryItem>) DBUtil.performBlocking(db, true, false, new RoomQueryFunction(4)))) {
            if (item.videoUrl.equals(url)) return item;
        }
        return null;
    }

    /**
     * Wraps the checked exception so the lookup can serve as an await condition, because a
     * BooleanSupplier cannot throw one.
     */
    private static boolean hasHistory(String url) {
        try {
            return history(url) != null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void screenshotOverlaySetsTheCoverSavesToTheGalleryAndCloses() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        File file = PlayerFixture.media(activity, "/media/clip.mp4", "shot.mp4");
        VideoItem item = new VideoItem(file.getPath());
        item.source = new app.download.FileDownloadTask("http://127.0.0.1/shot.mp4");
        PlayerLayout player = open(item, null);
        // The host draws no frames: give the texture view the surface a GPU would have.
        ((TextureView) player.playerView.getVideoSurfaceView()).setSurfaceTexture(new SurfaceTexture(false));

        // The view found as download opens the screenshot overlay and must pause playback; the
        // overlay's buttons are then found by their own names.
        AppStart.find(activity, "download").performClick();
        AppStart.settle();
        assertFalse(player.player.getPlayWhenReady());
        View setCover = AppStart.find(activity, "btn_fullscreen");
        assertNotNull(setCover);
        // Setting the cover writes the frame as preview.jpg into the source task's cache dir, so a
        // non-empty file proves the save.
        setCover.performClick();
        File cover = new File(item.source.cacheDir, "preview.jpg");
        assertTrue(cover.length() > 0);

        // Robolectric's media store cannot close a file descriptor without --add-opens java.io:
        // the first image rows it hands out get streams that this test reads instead.
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        // Ids 1 to 3 all feed the same buffer, so whichever of the first rows the save is given,
        // its bytes end up in gallery.
        for (int id = 1; id <= 3; id++) {
            shadowOf(activity.getContentResolver()).registerOutputStream(android.content.ContentUris.withAppendedId(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), gallery);
        }
        AppStart.find(activity, "btn_play").performClick();
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the gallery received a JPEG.
        assertEquals(0xFF, gallery.toByteArray()[0] & 0xFF);
        assertEquals(0xD8, gallery.toByteArray()[1] & 0xFF);
        try (android.database.Cursor row = activity.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // The newest image row is the capture: its name is web_capture_ followed by digits,
            // and it sits in the app's folder under Pictures.
            assertTrue(row.moveToLast());
            assertTrue(row.getString(row.getColumnIndexOrThrow("_display_name")).matches("web_capture_\\d+\\.jpg"));
            assertEquals("Pictures/亚瑟浏览器", row.getString(row.getColumnIndexOrThrow("relative_path")));
        }

        // Closing removes the overlay, so its button is no longer found, and resumes playback.
        AppStart.find(activity, "btn_close").performClick();
        AppStart.settle();
        assertNull(AppStart.find(activity, "btn_close"));
        assertTrue(player.player.getPlayWhenReady());
    }

    @Test
    public void downloadButtonQueuesTheStreamAndDeletesALocalFileThenPlaysTheNext() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        String base = serve();
        VideoItem stream = new VideoItem(base + "/download/clip.mp4");
        stream.title = "下载测试";
        PlayerLayout player = open(stream, null);
        // On a stream the local_file button queues a download; the task appears asynchronously, so
        // the queue is polled.
        AppStart.find(activity, "local_file").performClick();
        PlayerFixture.await(() -> DownloadManager.getInstance().queue.stream()
                .anyMatch(t -> ((DownloadTask) t).url.equals(stream.url)), "download task");
        // A plain MP4 response becomes a file download.
        assertTrue(task(stream.url) instanceof app.download.FileDownloadTask);
        // The response's type tells a playlist behind a plain URL: it is fetched as HLS.
        VideoItem live = new VideoItem(base + "/download/live");
        // The new window takes the place of the open one, so the next local_file click acts on the
        // live item.
        PlayerWindowManager.INSTANCE.show(live, null);
        AppStart.find(activity, "local_file").performClick();
        PlayerFixture.await(() -> task(live.url) != null, "hls download task");
        assertTrue(task(live.url) instanceof app.download.M3u8DownloadTask);

        File a = PlayerFixture.media(activity, "/media/clip.mp4", "del-a.mp4");
        File b = PlayerFixture.media(activity, "/media/clip.mp4", "del-b.mp4");
        VideoItem itemA = new VideoItem(a.getPath());
        VideoItem itemB = new VideoItem(b.getPath());
        // The two files go into a resizable ArrayList, because Arrays.asList alone is fixed-size.
        player = open(itemA, new ArrayList<>(Arrays.asList(itemA, itemB)));
        AppStart.find(activity, "local_file").performClick();
        AppStart.settle();
        // For a local file the same button offers deletion; this entry deletes the current file
        // and plays the next one, which leaves only itemB in the playlist.
        AppStart.findText(activity, "删除并播放下一下").performClick();
        AppStart.settle();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertSame(itemB, player.mediaItem);
        assertEquals(Arrays.asList(itemB), player.playlist);

        // A file opened with no list is deleted from a list of its own.
        File c = PlayerFixture.media(activity, "/media/clip.mp4", "del-c.mp4");
        player = open(new VideoItem(c.getPath()), null);
        AppStart.find(activity, "local_file").performClick();
        AppStart.settle();
        AppStart.findText(activity, "删除并播放下一下").performClick();
        AppStart.settle();
        assertFalse(c.exists());
        // With nothing after the deleted file, the playlist ends up empty.
        assertTrue(player.playlist.isEmpty());
    }

    @Test
    public void playingAStreamRecordsHistoryAndTheHeartAddsAndRemovesItFromTheCollection() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        String base = serve();
        // Under /records the "/" context serves the MP4; mainFrameUrl is expected back on the
        // history row.
        VideoItem item = new VideoItem(base + "/records/clip.mp4");
        item.title = "收藏测试";
        item.mainFrameUrl = base + "/page.html";
        PlayerLayout player = open(item, null);
        // History is written in the background, so the test polls until the row exists.
        PlayerFixture.await(() -> hasHistory(item.url), "history row");
        assertEquals("收藏测试", history(item.url).title);
        assertEquals(item.mainFrameUrl, history(item.url).mainFrameUrl);
        assertFalse(player.controlView.collectionButton.collected);

        // The heart's collected flag turns true once the row is stored, and the row takes its
        // title from the item.
        AppStart.find(activity, "collection").performClick();
        PlayerFixture.await(() -> player.controlView.collectionButton.collected, "collected");
        assertEquals("收藏测试", collected(item.url).title);

        // Reopened, the heart shows the stored state; a second tap removes the row.
        PlayerLayout again = open(new VideoItem(item.url), null);
        PlayerFixture.await(() -> again.controlView.collectionButton.collected, "collected on reopen");
        AppStart.find(activity, "collection").performClick();
        PlayerFixture.await(() -> !again.controlView.collectionButton.collected, "removed");
        // Once the row is removed, collected() finds nothing.
        assertNull(collected(item.url));

        // Private mode records no history.
        PrefsStore.instance.putBoolean2("isIncognitoMode", true);
        VideoItem secret = new VideoItem(base + "/records/secret.mp4");
        open(secret, null);
        // Gives any background write half a second of clock before checking that none happened.
        PlayerFixture.advance(500);
        assertNull(history(secret.url));
        // Turns private mode off again, restoring the flag this test set.
        PrefsStore.instance.putBoolean2("isIncognitoMode", false);
    }
}
