/*
 * Shows a tip panel of an icon and a text line inflated from rate_tips_view, with the icon exposed
 * as a public field. A rounded, translucent dark background is built in code the same way as in
 * BrightnessTipsView.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.license.AppUtil;

import com.ixnotro.browser.R;

public class RateTipsView extends LinearLayout {

    public final ImageView iconView;

    public RateTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.rate_tips_view, this, true
        );

        iconView = view.findViewById(R.id.icon);
        // The text view is looked up here but not kept in a field, so its text stays as the layout
        // sets it unless someone finds it again by id.
        TextView textView = view.findViewById(R.id.text);

        // 设置圆角背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#99000000")); // 半透明黑色
        drawable.setCornerRadius(AppUtil.dpToPx(10.0F)); // 圆角
        // With attachToRoot set to true, the inflated root is this view, so the rounded background
        // covers the whole tip.
        view.setBackground(drawable);
    }
}
