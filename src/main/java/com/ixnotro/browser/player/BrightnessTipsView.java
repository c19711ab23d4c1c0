/*
 * Shows a tip panel of an icon and a progress bar inflated from brightness_tips_view, both exposed
 * as public fields for the owner to update. The constructor builds a rounded, translucent dark
 * background in code instead of taking one from the layout.
 */
package com.ixnotro.browser.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.license.AppUtil;

import com.ixnotro.browser.R;

public class BrightnessTipsView extends LinearLayout {

    public final ImageView iconView;
    public final ProgressBar progressBar;

    public BrightnessTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot set to true, the returned view is this layout itself, so the
        // background set below covers the whole tip.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.brightness_tips_view, this, true
        );

        iconView = view.findViewById(R.id.icon);
        progressBar = view.findViewById(R.id.progress);

        // 设置圆角背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#99000000")); // 半透明黑色
        // The corner radius is converted from 10 dp through AppUtil before GradientDrawable uses
        // it as a pixel value.
        drawable.setCornerRadius(AppUtil.dpToPx(10.0F)); // 圆角
        view.setBackground(drawable);
    }
}
