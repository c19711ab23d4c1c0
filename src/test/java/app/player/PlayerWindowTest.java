/*
 * Checks the floating player window on a booted activity: its 16:9 size inside fragmentContainer
 * and that a second show() takes the place of the first. It also covers every control-bar button
 * and the full-screen round trip. Local clips copied by PlayerFixture are shown through
 * PlayerWindowManager.INSTANCE and found with PlayerFixture.current(). state reads 0 for the
 * normal window and 2 for full screen. StateEvents counts, through EventBus, the events the back
 * button posts.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import androidx.media3.common.Player;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Floating player window: opening, one player at a time while unpaid, the control bar. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWindowTest {

    @Test
    public void localFileOpensInA16by9WindowAndOnlyOnePlayerWhileUnpaid() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        File first = PlayerFixture.media(activity, "/media/clip.mp4", "first.mp4");
        File second = PlayerFixture.media(activity, "/media/clip.mp4", "second.mp4");

        PlayerWindowManager.INSTANCE.show(new VideoItem(first.getPath()), null);
        PlayerLayout player = PlayerFixture.current();
        PlayerFixture.await(() -> player.player.getPlaybackState() == Player.STATE_READY, "ready");

        assertSame(activity.fragmentContainer, player.getParent());
        // The width is the container's shorter side and the height is 9/16 of it with integer
        // division, so a 320 px side gives 320 x 180.
        int side = Math.min(activity.fragmentContainer.getWidth(), activity.fragmentContainer.getHeight());
        assertEquals(side, player.getLayoutParams().width);
        assertEquals(side * 9 / 16, player.getLayoutParams().height);
        assertEquals(3000, player.player.getDuration(), 100);
        assertTrue(player.player.getPlayWhenReady());
        // Playing sets FLAG_KEEP_SCREEN_ON on the activity window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        VideoItem next = new VideoItem(second.getPath());
        next.title = "second";
        // Showing a second item detaches the first window, leaving exactly one entry in windows;
        // the new title comes from the item.
        PlayerWindowManager.INSTANCE.show(next, null);
        PlayerLayout other = PlayerFixture.current();
        assertNull(player.getParent());
        assertEquals(1, activity.fragmentContainer.indexOfChild(other) >= 0 ? 1 : 0);
        assertEquals("second", other.controlView.titleView.getText().toString());
        assertEquals(1, PlayerWindowManager.INSTANCE.windows.size());
    }

    @Test
    public void controlBarPlaysPausesSetsSpeedFillMuteMirrorAndCloses() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        File file = PlayerFixture.media(activity, "/media/clip.mp4", "controls.mp4");
        PlayerWindowManager.INSTANCE.show(new VideoItem(file.getPath()), null);
        PlayerLayout player = PlayerFixture.current();
        PlayerFixture.await(() -> player.player.getPlaybackState() == Player.STATE_READY, "ready");

        // play_pause flips playWhenReady on each click.
        AppStart.find(activity, "play_pause").performClick();
        assertFalse(player.player.getPlayWhenReady());
        AppStart.find(activity, "play_pause").performClick();
        assertTrue(player.player.getPlayWhenReady());

        // seek bar: a drag previews the time, the release seeks and keeps the position
        android.widget.SeekBar bar = player.controlView.seekBar;
        // 1.1 s of clock lets the seek bar take the 3000 ms duration as its max.
        PlayerFixture.advance(1100);
        assertEquals(3000, bar.getMax(), 100);
        long t = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, bar.getWidth() * 0.3f, y, 0));
        // While the finger is down at 60% of the bar, the preview shows the time as mm:ss/mm:ss.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, bar.getWidth() * 0.6f, y, 0));
        assertEquals(android.view.View.VISIBLE, player.timeText.getVisibility());
        assertTrue(player.timeText.getText().toString().matches("00:0\\d/00:03"));
        // The release seeks to the bar's progress, above 1000 ms, and hides the preview. The
        // position is stored as progress/duration keyed by the file path.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, bar.getWidth() * 0.6f, y, 0));
        int target = bar.getProgress();
        PlayerFixture.advance(100);
        assertEquals(android.view.View.GONE, player.timeText.getVisibility());
        assertTrue(target > 1000);
        assertEquals(target, player.player.getCurrentPosition(), 150);
        assertEquals(target + "/" + player.player.getDuration(), PlaybackPositionStore.INSTANCE.store.getString(file.getPath(), ""));

        // speed_tip opens a menu; picking 2.0x sets both the player speed and the label.
        AppStart.find(activity, "speed_tip").performClick();
        AppStart.settle();
        AppStart.findText(activity, "2.0x").performClick();
        AppStart.settle();
        assertEquals(2.0f, player.player.getPlaybackParameters().speed, 0.001f);
        assertEquals("2.0x", player.controlView.speedView.getText().toString());

        // next opens the resize menu here; 3 is AspectRatioFrameLayout.RESIZE_MODE_FILL, which
        // stretches the video to fill the view.
        AppStart.find(activity, "next").performClick();
        AppStart.settle();
        AppStart.findText(activity, "拉伸充满").performClick();
        AppStart.settle();
        assertEquals(3, player.playerView.getResizeMode());

        // mute toggles the volume between 0 and 1.
        AppStart.find(activity, "mute").performClick();
        assertEquals(0f, player.player.getVolume(), 0f);
        AppStart.find(activity, "mute").performClick();
        assertEquals(1f, player.player.getVolume(), 0f);

        // rotate mirrors the video view horizontally, so scaleX reads -1 after 300 ms.
        AppStart.find(activity, "rotate").performClick();
        PlayerFixture.advance(300);
        assertEquals(-1f, player.playerView.getScaleX(), 0f);

        // Registered only around the back click, so count holds exactly the events that click
        // posts.
        StateEvents events = new StateEvents();
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        AppStart.find(activity, "back").performClick();
        AppStart.settle();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        assertEquals(1, events.count);
        assertNull(player.getParent());
        // Closing leaves no player error and clears FLAG_KEEP_SCREEN_ON.
        assertNull(player.player.getPlayerError());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
    }

    @Test
    public void fullscreenTurnsLandscapeFillsTheScreenAndBackLeavesIt() throws Exception {
        MainActivity activity = PlayerFixture.boot();
        File file = PlayerFixture.media(activity, "/media/clip.mp4", "full.mp4");
        PlayerWindowManager.INSTANCE.show(new VideoItem(file.getPath()), null);
        PlayerLayout player = PlayerFixture.current();

        // fullscreen enters state 2, requests sensor landscape and sets both sizes to -1,
        // MATCH_PARENT; the lock button is then present.
        AppStart.find(activity, "fullscreen").performClick();
        PlayerFixture.advance(500);
        assertEquals(2, player.state);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(-1, player.getLayoutParams().width);
        assertEquals(-1, player.getLayoutParams().height);
        assertNotNull(AppStart.find(activity, "lock"));

        // the phone turns; the rotate button turns it back to portrait and out of full screen
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        // Under a landscape configuration the lock button requests portrait but stays in full
        // screen; under portrait it requests landscape again.
        AppStart.find(activity, "lock").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(2, player.state);
        org.robolectric.RuntimeEnvironment.setQualifiers("+port");
        AppStart.find(activity, "lock").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // Back leaves full screen: state 0, portrait, the 9/16 window height again, and still
        // inside fragmentContainer.
        activity.getOnBackPressedDispatcher().onBackPressed();
        PlayerFixture.advance(500);
        assertEquals(0, player.state);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        int side = Math.min(activity.fragmentContainer.getWidth(), activity.fragmentContainer.getHeight());
        assertEquals(side * 9 / 16, player.getLayoutParams().height);
        assertSame(activity.fragmentContainer, player.getParent());
    }

    /** Counts the player's release events, as the download list listens for them. */
    public static class StateEvents {
        /**
         * Number of PlayerStateEvent deliveries since registration.
         */
        int count;

        /**
         * EventBus finds and calls only public subscriber methods on a public class, so both are
         * public.
         */
        @org.greenrobot.eventbus.Subscribe
        public void onEvent(app.license.PlayerStateEvent event) {
            count++;
        }
    }
}
