/*
 * Lets the user drag the floating video badge inside its parent, while still passing every event
 * to a gesture detector for taps. A move becomes a drag only once it passes the system touch slop.
 * The badge then moves by each incremental delta, clamped to a 10dp inset, and on release its
 * position is saved as fractions of the parent size, which WebFragment reads back to place the
 * badge.
 */
package app.browser.web;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ixnotro.browser.web.WebNaviBar;

import app.license.AppUtil;
import app.license.PrefsStore;

public final class NaviBarDragListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final WebNaviBar naviBar;
    public final int touchSlop;

    public float downX;
    public float downY;
    public boolean dragging;

    public NaviBarDragListener(WebNaviBar naviBar, GestureDetector gestureDetector) {
        this.naviBar = naviBar;
        this.gestureDetector = gestureDetector;
        this.dragging = false;
        this.touchSlop = ViewConfiguration.get(naviBar.videoBadgeContainer.getContext())
            .getScaledTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Fed before any early return so taps reach the detector even when no drag happens.
        this.gestureDetector.onTouchEvent(event);
        // Without a parent there are no bounds to clamp against, so the event is left unconsumed.
        if (this.naviBar.videoBadgeContainer.getParent() == null) {
            return false;
        }
        ViewGroup parent = (ViewGroup) this.naviBar.videoBadgeContainer.getParent();
        float margin = AppUtil.dpToPx(10f);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getRawX() - downX;
                float moveY = event.getRawY() - downY;
                if (!dragging) {
                    if (Math.abs(moveX) > touchSlop || Math.abs(moveY) > touchSlop) {
                        dragging = true;
                        // Stops enclosing views from taking over the gesture as a scroll once a
                        // drag has begun.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // Example: a parent 1080px wide, a margin of 30px (10dp at density 3) and a
                    // badge 132px wide give a largest x of 1080 - 30 - 132 = 918.
                    float newX = naviBar.videoBadgeContainer.getX() + moveX;
                    float newY = naviBar.videoBadgeContainer.getY() + moveY;
                    if (newX < margin) {
                        newX = margin;
                    }
                    if (newX > (parent.getWidth() - margin - naviBar.videoBadgeContainer.getWidth())) {
                        newX = (parent.getWidth() - margin - naviBar.videoBadgeContainer.getWidth());
                    }
                    if (newY < margin) {
                        newY = margin;
                    }
                    if (newY > (parent.getHeight() - margin - naviBar.videoBadgeContainer.getHeight())) {
                        newY = (parent.getHeight() - margin - naviBar.videoBadgeContainer.getHeight());
                    }
                    naviBar.videoBadgeContainer.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                    // Resetting the anchor makes the next move's delta relative to this event, not
                    // to the down position.
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    // Example: x 918 in a 1080px parent stores 0.85, so the spot scales with later
                    // size changes.
                    float xPercent = naviBar.videoBadgeContainer.getX() / parent.getWidth();
                    float yPercent = naviBar.videoBadgeContainer.getY() / parent.getHeight();
                    // Stored as "x/y", the format updateVideoContainerPosition splits on the
                    // slash; in this call the text comes first and the key second.
                    PrefsStore.instance.putString2(String.format("%f/%f", xPercent, yPercent), "webVideoContainerXY");
                }
                break;
            }
        }
        // True only while dragging, so plain taps are not consumed here.
        return dragging;
    }
}
