package app.player;

import androidx.media3.common.N_2;
import androidx.media3.common.util.v_2;
import androidx.media3.exoplayer.analytics.y_2;

import app.license.MenuAction;

/**
 * Applies the stored speed to a PlayerLayout's player as a menu action. The same class also acts
 * as a listener event callback, where target holds another type.
 */
public final class SpeedOption implements MenuAction, v_2.a_2 {
    public final Object target;
    public final float speed;

    public SpeedOption(Object obj, float speed) {
        this.target = obj;
        this.speed = speed;
    }

    /**
     * target must be a PlayerLayout on this path, or the cast throws.
     */
    @Override
    public void perform() {
        ((PlayerLayout) this.target).player.d(new N_2(this.speed));
    }

    @Override
    public void g(Object listener) {
        androidx.media3.exoplayer.analytics.b_2 event = (androidx.media3.exoplayer.analytics.b_2) listener;
        y_2.F1((androidx.media3.exoplayer.analytics.b_2.b_3) this.target, this.speed, event);
    }
}
