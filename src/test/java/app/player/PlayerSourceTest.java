/*
 * Plays streams from a loopback HttpServer to check two recoveries in the player's loading path. A
 * guarded clip refuses requests that carry no Referer, so playback becomes ready only after a
 * later attempt sends one. The rule that worked is then saved under the page's host. A playlist
 * served with a generic content type fails as a plain container and has to be replayed as HLS.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.Player;

import app.license.PrefsStore;

import com.ixnotro.browser.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Streams from a loopback HTTP server: header rules on refusal, HLS detection on a bad container. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSourceTest {
    private HttpServer server;
    /**
     * The server's handler thread appends while the test thread reads, hence a copy-on-write list;
     * a request without a Referer is recorded as "null".
     */
    private final List<String> referers = new CopyOnWriteArrayList<>();

    private String serve() throws Exception {
        byte[] mp4 = PlayerFixture.bytes("/media/clip.mp4");
        byte[] ts = PlayerFixture.bytes("/media/seg0.ts");
        // A single 3-second segment, so the ready HLS stream reports about 3000 ms.
        byte[] playlist = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:3.000000,\nseg0.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers 403 when the Referer header is missing and serves the MP4 for any Referer.
        server.createContext("/guarded/clip.mp4", ex -> {
            String referer = ex.getRequestHeaders().getFirst("Referer");
            referers.add(String.valueOf(referer));
            reply(ex, referer == null ? 403 : 200, "video/mp4", mp4);
        });
        // application/octet-stream does not reveal that the body is a playlist.
        server.createContext("/live/stream", ex -> reply(ex, 200, "application/octet-stream", playlist));
        server.createContext("/live/seg0.ts", ex -> reply(ex, 200, "video/mp2t", ts));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A non-200 reply sends headers with length -1 and no body. A 200 reply sends the body length,
     * or -1 for HEAD.
     */
    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (code != 200) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(200, ex.getRequestMethod().equals("HEAD") ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void refusedStreamIsRetriedWithTheNextHeaderRuleAndTheWorkingRuleIsKept() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        String base = serve();
        VideoItem item = new VideoItem(base + "/guarded/clip.mp4");
        item.mainFrameUrl = base + "/page.html";
        PlayerWindowManager.INSTANCE.show(item, null);
        PlayerLayout player = PlayerFixture.current();
        // The timeout message lists every Referer seen and the player's error, to show how far the
        // retries got.
        PlayerFixture.await(() -> player.player.getPlaybackState() == Player.STATE_READY, "ready " + referers + " " + player.player.getPlayerError());

        // The first request carried no Referer, and the last carried the base URL (scheme, host
        // and port) without the page path.
        assertEquals("null", referers.get(0));
        assertEquals(base, referers.get(referers.size() - 1));
        assertEquals(3000, player.player.getDuration(), 100);
        // The rule that worked is remembered for the page's host and tried first next time.
        assertEquals("REFMORI0", PrefsStore.instance.getString("RuleId_127.0.0.1", null));
        // 8 is View.GONE, so the loading bar is hidden once playback is ready.
        assertEquals(8, player.loadingBar.getVisibility());
    }

    @Test
    public void playlistUnderAPlainUrlFailsAsAContainerAndIsReplayedAsHls() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        String base = serve();
        VideoItem item = new VideoItem(base + "/live/stream");
        PlayerWindowManager.INSTANCE.show(item, null);
        PlayerLayout player = PlayerFixture.current();
        PlayerFixture.await(() -> player.player.getPlaybackState() == Player.STATE_READY, "ready " + referers + " " + player.player.getPlayerError());

        // The item is expected to be flagged as HLS after the replay; the duration comes from the
        // single 3-second #EXTINF entry.
        assertTrue(item.isM3u8);
        assertEquals(3000, player.player.getDuration(), 200);
    }
}
