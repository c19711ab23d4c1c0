/*
 * Checks the player's position memory and playlist behaviour through PlayerFixture, which boots
 * the activity, copies a clip into a named file and advances the clock. Each test opens media with
 * PlayerWindowManager.INSTANCE.show and then reads the PlayerLayout that show creates. Positions
 * are kept in PlaybackPositionStore, and the loop mode in the player_loopMode preference. The
 * first test switches PlayerPositionRecord back on before it ends.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import androidx.media3.common.Player;

import app.license.PrefsStore;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Resume position, playlist menu and loop modes. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Test
    public void positionIsSavedWhilePlayingRestoredOnReopenAndClearedAtTheEnd() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        File file = PlayerFixture.media(activity, "/media/clip.mp4", "resume.mp4");
        PlayerWindowManager.INSTANCE.show(new VideoItem(file.getPath()), null);
        PlayerLayout player = PlayerFixture.current();
        PlayerFixture.await(() -> player.player.getPlaybackState() == Player.STATE_READY, "ready");
        // After 2300 ms of playback, the saved position must fall between 1000 and 3000 and the
        // saved duration must be about 3000. This shows that saving happens while playing, not
        // only on close.
        PlayerFixture.advance(2300);

        Pair<Long, Long> saved = PlaybackPositionStore.INSTANCE.getSavedPosition(file.getPath());
        assertNotNull(saved);
        assertTrue("saved " + saved.first, saved.first >= 1000 && saved.first < 3000);
        assertEquals(3000L, (long) saved.second, 100);
        AppStart.find(activity, "back").performClick();

        PlayerWindowManager.INSTANCE.show(new VideoItem(file.getPath()), null);
        PlayerLayout reopened = PlayerFixture.current();
        PlayerFixture.await(() -> reopened.player.getPlaybackState() == Player.STATE_READY, "ready");
        // The reopened player starts at or after the saved position instead of at 0.
        assertTrue(reopened.player.getCurrentPosition() >= saved.first);

        // At the end the position is cleared, so the replay of loop mode "single" starts at 0.
        reopened.controlView.setLoopMode(1);
        // 1200 ms more runs past the end. Loop mode 1 replays from a cleared position, so the
        // current position drops below the saved one.
        PlayerFixture.advance(1200);
        assertTrue(reopened.player.getCurrentPosition() < saved.first);

        // With the setting off nothing is read or written.
        PrefsStore.instance.putBoolean2("PlayerPositionRecord", false);
        // An entry is planted directly, so the null shows the switch blocking the read, not an
        // empty store.
        PlaybackPositionStore.INSTANCE.store.putString2("1500/3000", file.getPath());
        assertNull(PlaybackPositionStore.INSTANCE.getSavedPosition(file.getPath()));
        PrefsStore.instance.putBoolean2("PlayerPositionRecord", true);
    }

    @Test
    public void playlistMenuPlaysTheChosenItemAndLoopModesDecideWhatFollowsTheEnd() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        VideoItem a = new VideoItem(PlayerFixture.media(activity, "/media/clip.mp4", "a.mp4").getPath());
        a.title = "片段A";
        VideoItem b = new VideoItem(PlayerFixture.media(activity, "/media/clip.mp4", "b.mp4").getPath());
        b.title = "片段B";
        PlayerWindowManager.INSTANCE.show(a, new ArrayList<>(Arrays.asList(a, b)));
        PlayerLayout player = PlayerFixture.current();

        // The button tagged previous opens the playlist here. Choosing B switches mediaItem and
        // the title view.
        AppStart.find(activity, "previous").performClick();
        AppStart.settle();
        AppStart.findText(activity, "片段B").performClick();
        AppStart.settle();
        assertSame(b, player.mediaItem);
        assertEquals("片段B", player.controlView.titleView.getText().toString());

        // list -> single -> none -> list, kept in player_loopMode
        AppStart.find(activity, "play_loop").performClick();
        assertEquals(1, player.controlView.getLoopMode());
        assertEquals(1, PrefsStore.instance.prefs.getInt("player_loopMode", -1));
        // Past the end of the roughly three-second clip, single loop replays B and keeps
        // playWhenReady set.
        PlayerFixture.advance(3500);
        assertSame(b, player.mediaItem);
        assertTrue(player.player.getPlayWhenReady());

        AppStart.find(activity, "play_loop").performClick();
        AppStart.find(activity, "play_loop").performClick();
        // Two more clicks go through none back to list, which is stored as 0. At the end of B,
        // list mode moves on to A.
        assertEquals(0, PrefsStore.instance.prefs.getInt("player_loopMode", -1));
        PlayerFixture.advance(3500);
        assertSame(a, player.mediaItem);
    }
}
