/*
 * Drives real downloads against a local test server and checks the files, stored records and
 * request log they leave behind. Each test starts a fresh server and booted activity, adds a task
 * through add, then polls until the task's status reaches 6 for a finished task or 4 for a failed
 * one. Plain URLs are checked for resuming with Range, restarting when Range is ignored, and
 * taking the file name from the URL or Content-Disposition. Playlist URLs are checked for variant
 * choice, segment concurrency, separate audio and header-rule rotation.
 */
package app.download;

import static app.download.DownloadTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnotro.browser.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.player.VideoItem;

/** Fetching: plain files with resume, HLS playlists with their segments, header rules, failures. */
@RunWith(RobolectricTestRunner.class)
public class FetchDownloadTest {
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
     * Adds a task through the manager singleton, then finds it by URL because addTask returns
     * nothing. It waits up to five seconds for the task to appear in the queue, and returns the
     * live task whose fields the tests poll.
     */
    static DownloadTask add(String url) {
        DownloadManager.getInstance().addTask(new VideoItem(url));
        assertTrue(waitFor(() -> task(url) != null, 5000));
        return task(url);
    }

    @Test
    public void fileDownloadResumesWithRangeAfterABreakAndTakesItsNameFromTheUrl() throws Exception {
        byte[] data = bytes(300000);
        Entry entry = server.put("/exports/data.csv", data);
        // With 300000 bytes, the first response breaks off partway. The log check below expects
        // the retry to ask for bytes=150000-, so the break comes after 150000 bytes.
        entry.truncateOnce = true;

        DownloadTask task = add(server.base + "/exports/data.csv");
        assertTrue(waitFor(() -> task.status == 6, 15000));

        File file = new File(task.cacheDir, "data.csv");
        assertArrayEquals(data, readBytes(file));
        // Once finished, the partial download file is gone and only the named file remains.
        assertFalse(task.downloadingFile.exists());
        assertEquals(data.length, task.totalCount);
        // The second request asked only for what the first one did not bring.
        List<String> gets = server.log;
        assertTrue(gets.toString(), gets.get(gets.size() - 1).startsWith("GET /exports/data.csv bytes=150000-"));
        // Reading the record back from disk shows that the finished status and the chosen file
        // name were persisted, not only held in memory.
        DownloadTask stored = DownloadTask.readFromFile(task.recordFile);
        assertEquals(6, stored.status);
        assertEquals("data.csv", stored.cacheFileName);
    }

    @Test
    public void aServerThatIgnoresRangeRestartsTheFileWhoseNameComesFromContentDisposition() throws Exception {
        byte[] data = bytes(300000);
        Entry entry = server.put("/get", data);
        entry.truncateOnce = true;
        // The retry gets the whole body instead of a range, so the task has to drop its partial
        // bytes and start over. A byte-exact match on all 300000 bytes shows nothing was appended
        // twice.
        entry.ignoresRange = true;
        // The path /get yields no usable file name, so the name has to come from this header's
        // filename parameter.
        entry.headers.put("Content-Disposition", "attachment; filename=\"report.bin\"; size=300000");

        DownloadTask task = add(server.base + "/get");
        assertTrue(waitFor(() -> task.status == 6, 15000));

        assertArrayEquals(data, readBytes(new File(task.cacheDir, "report.bin")));
        assertEquals(data.length, task.totalCount);
    }

    @Test
    public void hlsDownloadTakesTheBestVariantAndFetchesSegmentsThreeAtATime() throws Exception {
        List<String> segs = server.putPlaylist("/hi", 7, 500);
        // Each of the seven segments takes 300 ms to serve, long enough for requests to overlap so
        // the peak count of concurrent requests can reach the limit.
        for (int i = 0; i < 7; i++) server.entries.get("/hi/seg" + i + ".ts").delayMs = 300;
        server.putPlaylist("/lo", 2, 10);
        // The master lists the low variant first; the task has to pick the 900000-bandwidth entry,
        // whose relative URI ../hi/index.m3u8 resolves against /show/ to /hi/.
        server.put("/show/master.m3u8", "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=200000,RESOLUTION=320x180\n../lo/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=900000,RESOLUTION=1280x720\n../hi/index.m3u8\n", "application/vnd.apple.mpegurl");

        M3u8DownloadTask task = (M3u8DownloadTask) add(server.base + "/show/master.m3u8");
        assertTrue(waitFor(() -> task.status == 6, 20000));

        assertEquals(segs, task.segmentUrls);
        String index = read(task.getIndexFile());
        // The local index refers to segments by bare file name rather than by server URL.
        assertTrue(index, index.contains("#EXTINF:1.0,\nseg0.ts\n") && index.contains("seg6.ts"));
        for (int i = 0; i < 7; i++) assertEquals(500, new File(task.cacheDir, "seg" + i + ".ts").length());
        assertEquals(0, server.count("/lo/seg"));
        // The peak concurrency is exactly three: seven slow segments push it up to three and never
        // beyond.
        assertEquals(3, server.maxActive.get());
        assertEquals(6, DownloadTask.readFromFile(task.recordFile).status);
    }

    @Test
    public void hlsWithASeparateAudioPlaylistWritesBothVariants() throws Exception {
        server.putPlaylist("/vid", 2, 100);
        server.put("/aud/index.m3u8", "#EXTM3U\n#EXTINF:1,\na0.aac\n#EXTINF:1,\na1.aac\n#EXT-X-ENDLIST\n", "application/vnd.apple.mpegurl");
        server.put("/aud/a0.aac", bytes(40));
        server.put("/aud/a1.aac", bytes(41));
        // The video variant names its audio rendition by group id. The local copy is split into
        // video.m3u8 and audio.m3u8, with the master's URI rewritten to the local audio playlist.
        server.put("/film.m3u8", "#EXTM3U\n"
                + "#EXT-X-MEDIA:NAME=\"Audio\",TYPE=AUDIO,GROUP-ID=\"aud\",URI=\"aud/index.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=500000,AUDIO=\"aud\"\nvid/index.m3u8\n", "application/vnd.apple.mpegurl");

        M3u8DownloadTask task = (M3u8DownloadTask) add(server.base + "/film.m3u8");
        assertTrue(waitFor(() -> task.status == 6, 15000));

        assertTrue(read(task.getIndexFile()).contains("URI=\"audio.m3u8\""));
        assertTrue(read(new File(task.cacheDir, "video.m3u8")).contains("seg1.ts"));
        assertTrue(read(new File(task.cacheDir, "audio.m3u8")).contains("a1.aac"));
        for (String name : new String[]{"seg0.ts", "seg1.ts", "a0.aac", "a1.aac"}) {
            assertTrue(name, new File(task.cacheDir, name).exists());
        }
    }

    @Test
    public void a403OnSegmentsRotatesTheHeaderRuleAndAFailedPlaylistFailsTheTask() {
        server.putPlaylist("/guarded", 2, 100);
        // Both segments answer 403 unless the request carries a Referer.
        for (int i = 0; i < 2; i++) server.entries.get("/guarded/seg" + i + ".ts").needsReferer = true;

        M3u8DownloadTask task = (M3u8DownloadTask) add(server.base + "/guarded/index.m3u8");
        assertTrue(waitFor(() -> task.status == 6, 15000));
        // The first rules send no Referer and get 403; a later rule sends the video's origin.
        assertTrue(server.count("/guarded/seg0.ts null null") > 0);
        // Passing server.log as the message prints the whole request history if no request carried
        // the server's origin.
        assertTrue(server.log.toString(), server.count("/guarded/seg0.ts null " + server.base) > 0);
        assertTrue(new File(task.cacheDir, "seg1.ts").exists());

        // Nothing is served under /gone, so the playlist request fails and the task should end at
        // status 4.
        DownloadTask missing = add(server.base + "/gone/index.m3u8");
        assertTrue(waitFor(() -> missing.status == 4, 15000));
        // A failed playlist URL stays an HLS task rather than being retried as a plain file.
        assertFalse(missing instanceof FileDownloadTask);
        assertEquals(4, DownloadTask.readFromFile(missing.recordFile).status);
        // The failed task leaves no index file in its cache directory.
        assertFalse(new File(missing.cacheDir, "index.m3u8").exists());
    }
}
