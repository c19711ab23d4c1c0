/*
 * Animator update listener that moves and resizes a PlayerLayout frame by frame. Both constructors
 * fill the same fields in different parameter orders. The one taking translation values first sets
 * mode 0, and the one taking the LayoutParams first sets mode 1. Each frame interpolates
 * translation as start plus delta times the animated fraction, and size from start to end width
 * and height. Mode 1 applies size before translation.
 */
package app.player;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

public final class ViewResizeAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final float startX2;
    public final float deltaX2;
    public final float startY2;
    public final float deltaY2;
    /**
     * Shared with the layout and written on every frame, then passed back through setLayoutParams
     * so the new size takes effect.
     */
    public final android.view.ViewGroup.LayoutParams params;
    public final int startWidth2;
    public final int endWidth2;
    public final int startHeight2;
    public final int endHeight2;
    public final PlayerLayout target2;

    /**
     * Translation is given as start and delta, and size as start and end values.
     */
    public ViewResizeAnimator(PlayerLayout playerLayout, float startX, float deltaX, float startY, float deltaY, FrameLayout.LayoutParams layoutParams, int startWidth, int endWidth, int startHeight, int endHeight) {
        this.mode = 0;
        this.target2 = playerLayout;
        this.startX2 = startX;
        this.deltaX2 = deltaX;
        this.startY2 = startY;
        this.deltaY2 = deltaY;
        this.params = layoutParams;
        this.startWidth2 = startWidth;
        this.endWidth2 = endWidth;
        this.startHeight2 = startHeight;
        this.endHeight2 = endHeight;
    }

    public ViewResizeAnimator(PlayerLayout playerLayout, android.view.ViewGroup.LayoutParams params, int startWidth2, int endWidth2, int startHeight2, int endHeight2, float startX2, float deltaX2, float startY2, float deltaY2) {
        this.mode = 1;
        this.target2 = playerLayout;
        this.params = params;
        this.startWidth2 = startWidth2;
        this.endWidth2 = endWidth2;
        this.startHeight2 = startHeight2;
        this.endHeight2 = endHeight2;
        this.startX2 = startX2;
        this.deltaX2 = deltaX2;
        this.startY2 = startY2;
        this.deltaY2 = deltaY2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 1: {
                PlayerLayout layout = this.target2;
                float progress = animation.getAnimatedFraction();
                int widthe = this.endWidth2;
                int heighte = this.endHeight2;
                int widths = this.startWidth2;
                int heights = this.startHeight2;
                // Sizes are linear between start and end and truncated to int; for example, width
                // 400 to 1080 at fraction 0.5 gives 740.
                int ws = (int)(((float)(widthe - widths) * progress) + (float)widths);
                int hs = (int)(((float)(heighte - heights) * progress) + (float)heights);
                this.params.width = ws;
                this.params.height = hs;
                layout.setLayoutParams(this.params);
                float startxt = this.startX2;
                // Translation is start plus delta times fraction, so fraction 1 ends at start +
                // delta.
                float xt = this.deltaX2 * progress;
                layout.setTranslationX(startxt + xt);
                float startyt = this.startY2;
                float yt = this.deltaY2 * progress;
                layout.setTranslationY(startyt + yt);
                break;
            }
            default: {
                // Translation first, then size
                PlayerLayout layout = this.target2;
                float progress = animation.getAnimatedFraction();
                float startxt = this.startX2;
                float xt = this.deltaX2 * progress;
                layout.setTranslationX(startxt + xt);
                float startyt = this.startY2;
                float yt = this.deltaY2 * progress;
                layout.setTranslationY(startyt + yt);
                int widthe = this.endWidth2;
                int heighte = this.endHeight2;
                int widths = this.startWidth2;
                int heights = this.startHeight2;
                int ws = (int)(((float)(widthe - widths) * progress) + (float)widths);
                int hs = (int)(((float)(heighte - heights) * progress) + (float)heights);
                this.params.width = ws;
                this.params.height = hs;
                layout.setLayoutParams(this.params);
            }
        }
    }
}
