package com.ixnotro.browser.tool.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.license.ToggleListener;
import app.player.PlayerGestureListener;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap toggles it, a drag puts it
 * on the side the finger is on (the gesture handling is PlayerGestureListener kind 1). The
 * listener hears of each change the user makes; setOn() changes it silently.
 */
public class SwitchButton extends View {
    /** Current state, moves with a drag. */
    public boolean checked;
    /** State at the start of the current gesture. */
    public boolean checkedOnDown;
    /** State the user settled on (what isOn() reports). */
    public boolean confirmedChecked;
    /** Thumb position, 0 (off) .. 1 (on). */
    public float checkProgress;
    /** Off-track colour strength, 1 (off look) .. 0. */
    public float fadeProgress = 1f;
    /** Thumb stretch while pressed, 0 .. 1. */
    public float pressProgress;
    /** A drag right of this x turns the switch on. */
    public float thresholdX;
    public final ValueAnimator checkAnimator;
    public final ValueAnimator fadeAnimator;
    public final ValueAnimator pressAnimator;
    public ToggleListener listener;

    private final GestureDetector detector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkAnimator = newAnimator(0);
        fadeAnimator = newAnimator(1);
        pressAnimator = newAnimator(2);
        detector = new GestureDetector(context, new PlayerGestureListener(this, 1));
        setClickable(true);
    }

    private ValueAnimator newAnimator(final int which) {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float v = (Float) a.getAnimatedValue();
                if (which == 0) checkProgress = v;
                else if (which == 1) fadeProgress = v;
                else pressProgress = v;
                invalidate();
            }
        });
        return animator;
    }

    /** Sets the state without telling the listener. */
    public void setOn(boolean on) {
        checkAnimator.cancel();
        fadeAnimator.cancel();
        checked = on;
        checkedOnDown = on;
        confirmedChecked = on;
        checkProgress = on ? 1f : 0f;
        fadeProgress = on ? 0f : 1f;
        invalidate();
    }

    public boolean isOn() {
        return confirmedChecked;
    }

    public void setOnSwitchStateChangeListener(ToggleListener listener) {
        this.listener = listener;
    }

    /** A click (keyboard, accessibility, or a test's performClick) toggles and tells the listener. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (!isEnabled()) return true;
        boolean on = !confirmedChecked;
        checked = on;
        confirmedChecked = on;
        checkedOnDown = on;
        checkAnimator.setFloatValues(checkProgress, on ? 1f : 0f);
        checkAnimator.start();
        fadeAnimator.setFloatValues(fadeProgress, on ? 0f : 1f);
        fadeAnimator.start();
        if (listener != null) listener.onToggle(on);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (checked != confirmedChecked) {
                // A drag ended: the side the thumb is on becomes the state.
                confirmedChecked = checked;
                if (confirmedChecked != checkedOnDown && listener != null) listener.onToggle(confirmedChecked);
                checkedOnDown = confirmedChecked;
            }
            // The press look goes away and the track shows the settled state.
            pressAnimator.setFloatValues(pressProgress, 0f);
            pressAnimator.start();
            fadeAnimator.setFloatValues(fadeProgress, confirmedChecked ? 0f : 1f);
            fadeAnimator.start();
        }
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (51 * density), widthMeasureSpec);
        int h = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        thresholdX = w / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = h / 2f;
        // Track: grey when off, green when on.
        int on = Color.rgb(76, 217, 100);
        int off = Color.rgb(229, 229, 234);
        paint.setColor(blend(off, on, checkProgress));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // Inner light area of the off look.
        if (fadeProgress > 0) {
            float inset = 2 + (r - 2) * (1 - fadeProgress);
            paint.setColor(Color.WHITE);
            rect.set(inset, inset, w - inset, h - inset);
            float ir = Math.max(0, r - inset);
            canvas.drawRoundRect(rect, ir, ir, paint);
        }
        // Thumb: a circle that stretches a little while pressed.
        float thumb = h - 4;
        float stretch = thumb * 0.25f * pressProgress;
        float left = 2 + (w - 4 - thumb - stretch) * checkProgress;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 0, 1, Color.argb(60, 0, 0, 0));
        rect.set(left, 2, left + thumb + stretch, 2 + thumb);
        canvas.drawRoundRect(rect, thumb / 2, thumb / 2, paint);
        paint.clearShadowLayer();
    }

    private static int blend(int from, int to, float t) {
        t = Math.max(0, Math.min(1, t));
        return Color.rgb(
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
