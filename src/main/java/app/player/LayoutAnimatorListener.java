/*
 * Finishes a player resize when its animation ends by setting the final layout size directly. Mode
 * 0 fills the parent, and every other mode docks a small 16:9 window. Both paths show the full
 * control view and hide the small one.
 */
package app.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.license.AppUtil;

public final class LayoutAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final PlayerLayout player;

    public LayoutAnimatorListener(PlayerLayout playerLayout, int n) {
        this.mode = n;
        this.player = playerLayout;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            default: {
                // Shrink to a 16:9 window, restoring the last position on tablets
                super.onAnimationEnd(animator);
                PlayerLayout playerLayout = this.player;
                // A detached layout has no parent to measure, so nothing is changed.
                if (playerLayout.getParent() == null) break;
                int width = ((ViewGroup) playerLayout.getParent()).getWidth();
                int height = ((ViewGroup) playerLayout.getParent()).getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerLayout.getLayoutParams();
                // The width is the parent's shorter side, capped at 414 dp on tablets, and the
                // height is 9/16 of it with integer division. For example, a 1080 x 2340 parent
                // gives 1080 x 607.
                int n = Math.min(width, height);
                if (AppUtil.isTablet()) {
                    n = Math.min(n, AppUtil.dpToPx(414.0f));
                }
                int n2 = n * 9 / 16;
                layoutParams.width = n;
                layoutParams.height = n2;
                float f = 0.0f;
                float f2;
                // Tablets restore the saved translation when either saved coordinate is nonzero;
                // phones, and tablets with nothing saved, go back to 0, 0.
                if (AppUtil.isTablet()) {
                    float lastX = playerLayout.lastTranslationX;
                    if (lastX != 0.0f || playerLayout.lastTranslationY != 0.0f) {
                        f2 = playerLayout.lastTranslationY;
                        f = lastX;
                    } else {
                        f2 = 0.0f;
                    }
                } else {
                    f2 = 0.0f;
                }
                playerLayout.setTranslationX(f);
                playerLayout.setTranslationY(f2);
                playerLayout.setLayoutParams(layoutParams);
                playerLayout.controlView.setVisibility(0);
                playerLayout.smallControlView.setVisibility(8);
                break;
            }
            case 0: {
                super.onAnimationEnd(animator);
                PlayerLayout playerLayout = this.player;
                ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerLayout.setLayoutParams(layoutParams);
                playerLayout.controlView.setVisibility(0);
                playerLayout.smallControlView.setVisibility(8);
            }
        }
    }
}
