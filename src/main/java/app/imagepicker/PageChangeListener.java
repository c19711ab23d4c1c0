/*
 * Runs the same ActionRunnable after every ViewPager2 event: each scroll-state change, each scroll
 * frame and each page selection. onPageScrolled fires over and over during a drag, so the runnable
 * runs many times per swipe.
 */
package app.imagepicker;

import app.browser.ui.ActionRunnable;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final ActionRunnable callback;

    public PageChangeListener(ActionRunnable actionRunnable) {
        super();
        this.callback = actionRunnable;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
        super.onPageScrollStateChanged(position);
        callback.run();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        callback.run();
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        callback.run();
    }
}
