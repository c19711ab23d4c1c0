/*
 * Ends the toolbar's close animation by detaching the controller's content view from its parent
 * and then clearing the controller's reference to it.
 */
package app.browser.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;

public final class CloseAnimationListener implements Animation.AnimationListener {
    public final ToolbarController owner;

    public CloseAnimationListener(ToolbarController owner) {
        this.owner = owner;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation anim) {
        ViewGroup parent = (ViewGroup) this.owner.contentView.getParent();
        if (parent != null) {
            parent.removeView(this.owner.contentView);
        }
        // Cleared even when the view had no parent, so a later hideToolbar call sees null and does
        // nothing.
        this.owner.contentView = null;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
