/*
 * Sends synthetic touch streams to a floating player that is playing a copied local clip, then
 * checks what each gesture changes in the player, the window or the device. A vertical drag in the
 * left quarter sets window brightness and one at the right edge sets music volume. A horizontal
 * drag seeks on release, and taps and double taps toggle the controls and playback. Holding
 * doubles the speed, and middle drags shrink or close the window. open() waits for the player to
 * be ready before any touch.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.Player;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Touch gestures on the floating player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerGestureTest {

    /**
     * Copies clip.mp4 under a per-test name, shows it with no playlist and waits until the player
     * is ready.
     */
    private static PlayerLayout open(MainActivity activity, String name) throws Exception {
        File file = PlayerFixture.media(activity, "/media/clip.mp4", name);
        PlayerWindowManager.INSTANCE.show(new VideoItem(file.getPath()), null);
        PlayerLayout player = PlayerFixture.current();
        PlayerFixture.await(() -> player.player.getPlaybackState() == Player.STATE_READY, "ready");
        return player;
    }

    @Test
    public void slidesSetBrightnessVolumeAndPositionAndTapsToggleControlsAndPlayback() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        PlayerLayout player = open(activity, "gesture.mp4");
        int w = player.getWidth();

        // left quarter: brightness, 400 px for the whole range
        PlayerFixture.drag(player, w / 8f, 130, w / 8f, 120, w / 8f, 100, w / 8f, 30);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // The drag from y=130 to y=30 moves 100 px up. At 400 px per full range, brightness goes
        // from 125/255 to 125/255 + 0.25, about 0.74. Once the finger lifts, the brightness tip is
        // hidden again.
        assertEquals(125 / 255f + 100 / 400f, brightness, 0.01f);
        assertEquals(View.GONE, player.brightnessTips.getVisibility());

        // right quarter: music volume
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 0 so the result depends only on the drag.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        PlayerFixture.drag(player, w - 10f, 130, w - 10f, 120, w - 10f, 110, w - 10f, -30);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The drag runs 160 px up, from 130 to -30, at one step per 400/max px. With a max of 15
        // that is 26.7 px a step, so 6 steps, capped at max.
        assertEquals(Math.min(max, (int) (160f / (400f / max))), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // horizontal: 100 ms a pixel, applied on release
        player.player.pause();
        // Paused at 0, so any movement of the position comes from the drag.
        player.player.seekTo(0);
        PlayerFixture.advance(100);
        PlayerFixture.drag(player, w / 2f, 90, w / 2f + 5, 90, w / 2f + 8, 90, w / 2f + 15, 90);
        PlayerFixture.advance(100);
        // The finger moves 15 px right, which at 100 ms a pixel is 1500 ms. The position store
        // keeps position/duration keyed by the clip's URL.
        assertEquals(1500, player.player.getCurrentPosition(), 50);
        assertEquals("1500/3000", PlaybackPositionStore.INSTANCE.store.getString(player.mediaItem.url, ""));

        // double tap plays / pauses, a single tap hides and shows the controls
        PlayerFixture.doubleTap(player, w / 2f, 90);
        assertTrue(player.player.getPlayWhenReady());
        PlayerFixture.doubleTap(player, w / 2f, 90);
        assertFalse(player.player.getPlayWhenReady());
        // After the double taps the controls are still shown; each single tap, once its wait has
        // passed, flips them.
        PlayerFixture.advance(400);
        assertFalse(player.controlView.controlsHidden);
        PlayerFixture.tap(player, w / 2f, 90);
        PlayerFixture.advance(400);
        assertTrue(player.controlView.controlsHidden);
        PlayerFixture.tap(player, w / 2f, 90);
        PlayerFixture.advance(400);
        assertFalse(player.controlView.controlsHidden);
    }

    @Test
    public void holdPlaysAtDoubleSpeedDragDownShrinksDoubleTapRestoresDragUpCloses() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        PlayerLayout player = open(activity, "hold.mp4");
        int w = player.getWidth();
        int h = player.getHeight();

        // A down with no up, held for 600 ms of looper time, plays at 2x and shows the rate tip.
        // The up restores 1x and hides the tip.
        long t = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, 90, 0));
        PlayerFixture.advance(600);
        assertEquals(2f, player.player.getPlaybackParameters().speed, 0f);
        assertEquals(View.VISIBLE, player.rateTips.getVisibility());
        player.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, w / 2f, 90, 0));
        assertEquals(1f, player.player.getPlaybackParameters().speed, 0f);
        assertEquals(View.GONE, player.rateTips.getVisibility());

        // middle drag moves the window; more than 100 px down makes it the 160x90 dp mini window
        PlayerFixture.drag(player, w / 2f, 90, w / 2f, 100, w / 2f, 110, w / 2f, 300);
        PlayerFixture.advance(400);
        // The drag went 210 px down, from 90 to 300, so state 1 is the mini window. Its small
        // controls replace the full bar, and its size is 160x90 dp converted to pixels and
        // truncated.
        assertEquals(1, player.state);
        assertEquals(View.VISIBLE, player.smallControlView.getVisibility());
        assertEquals(View.GONE, player.controlView.getVisibility());
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (160 * density), player.getLayoutParams().width);
        assertEquals((int) (90 * density), player.getLayoutParams().height);

        // A double tap inside the mini window returns it to state 0, at its original width and
        // height with the full controls.
        PlayerFixture.doubleTap(player, 20, 20);
        PlayerFixture.advance(500);
        assertEquals(0, player.state);
        assertEquals(w, player.getLayoutParams().width);
        assertEquals(h, player.getLayoutParams().height);
        assertEquals(View.VISIBLE, player.controlView.getVisibility());

        // dragged up past half its height it closes
        PlayerFixture.drag(player, w / 2f, 90, w / 2f, 80, w / 2f, 70, w / 2f, -100);
        AppStart.settle();
        // Closing detaches the player from its parent.
        assertNull(player.getParent());
    }
}
