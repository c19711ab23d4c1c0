/*
 * Holds the shown toolbar content and closes it by sliding the toolbar down by its own height
 * while the dim view fades out, both over 300 ms. The slide's end listener removes the content
 * view and clears contentView, which hideToolbar checks to see whether anything is showing.
 */
package app.browser.ui;

import android.view.View;
import android.view.animation.TranslateAnimation;

import app.browser.web.MenuItem;
import app.browser.web.WebFragment;

import com.ixnotro.browser.R;

public final class ToolbarController {
    public View contentView;
    public WebFragment currentTab;
    /**
     * Eight menu items created once per controller from fixed integer codes.
     */
    public final MenuItem[] toolButtons = {new MenuItem(101), new MenuItem(0), new MenuItem(102), new MenuItem(106),
            new MenuItem(103), new MenuItem(8), new MenuItem(104), new MenuItem(105)};

    public final void hideToolbar() {
        View view = this.contentView;
        // Does nothing when no content view is shown.
        if (view != null) {
            View toolbar = view.findViewById(R.id.toolbar);
            // The end y offset equals the toolbar's current height, so a 150-pixel toolbar moves
            // 150 pixels down, just below where it started.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, toolbar.getHeight());
            translateAnimation.setDuration(300L);
            translateAnimation.setAnimationListener(new CloseAnimationListener(this));
            toolbar.startAnimation(translateAnimation);
            this.contentView.findViewById(R.id.dim_view).animate().alpha(0.0f).setDuration(300L).start();
        }
    }
}
