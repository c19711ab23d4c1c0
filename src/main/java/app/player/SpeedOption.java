/*
 * Menu action that sets the player's playback speed; for perform, target must be a PlayerLayout.
 */
package app.player;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import app.license.MenuAction;

public final class SpeedOption implements MenuAction {
    public final Object target;
    public final float speed;

    public SpeedOption(Object obj, float speed) {
        this.target = obj;
        this.speed = speed;
    }

    @Override
    public void perform() {
        ((PlayerLayout) this.target).player.setPlaybackParameters(new PlaybackParameters(this.speed));
    }

    /**
     * Here target is read as an EventTime and speed as the volume passed to onVolumeChanged.
     */
    public void g(Object listener) {
        AnalyticsListener event = (AnalyticsListener) listener;
        event.onVolumeChanged((AnalyticsListener.EventTime) this.target, this.speed);
    }
}
