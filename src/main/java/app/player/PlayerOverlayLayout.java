/*
 * A frame layout that exposes fullscreen, close and play buttons and a thumbnail image as public
 * fields, all left null by the constructor.
 */
package app.player;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public final class PlayerOverlayLayout extends FrameLayout {
    public Button fullscreenButton;
    public ImageButton closeButton;
    public Button playButton;
    public ImageView thumbnail;

    public PlayerOverlayLayout(Context context) {
        super(context);
    }
}
