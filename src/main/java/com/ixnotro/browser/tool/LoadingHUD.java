package com.ixnotro.browser.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading overlay: a spinner and a label in a dark rounded box, centred over what it covers.
 * Shown with setVisibility(VISIBLE); hide() or dismiss() takes it away.
 */
public class LoadingHUD extends FrameLayout {
    public final TextView label;
    public final ProgressBar spinner;

    public LoadingHUD(Context context) {
        this(context, null);
    }

    public LoadingHUD(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(200, 0, 0, 0));
        background.setCornerRadius(10 * density);
        box.setBackground(background);

        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        box.addView(spinner, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setText("加载中");
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = (int) (8 * density);
        box.addView(label, labelParams);

        addView(box, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Touches on the overlay do not reach the views under it.
        setClickable(true);
    }

    /** Takes the overlay away. */
    public void hide() {
        setVisibility(View.GONE);
    }

    /** Same as hide(). */
    public void dismiss() {
        hide();
    }

    /** Back to the state it was built in: the default label, hidden. */
    public void reset() {
        label.setText("加载中");
        hide();
    }
}
