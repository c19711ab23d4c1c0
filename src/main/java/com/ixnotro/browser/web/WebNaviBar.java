/*
 * Builds the browser's bottom bar: inflating the layout into this view supplies the title, the
 * back and forward buttons and a mini-window panel, and the constructor also builds a floating
 * video badge in code, an icon with a red rounded count pill at its top-right. The constructor
 * does not attach that badge to the bar, so whoever shows it must add videoBadgeContainer to a
 * parent. setItems keeps both counters and the three indicators in step, choosing what is visible
 * from the item count and the ShowVideoAtWebView preference.
 */
package com.ixnotro.browser.web;

import app.browser.ui.ActionRunnable;

import app.player.PlayerGestureListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotro.browser.R;

import app.browser.web.NaviBarDragListener;
import app.browser.web.ToolbarLongClickListener;

import app.license.AppUtil;
import app.license.PrefsStore;

/**
 * 底部导航条
 */
public class WebNaviBar extends LinearLayout {

    public final ImageButton backButton;
    public final ImageButton forwardButton;
    public final TextView titleView;

    // 视频小窗 (右侧)
    public final android.widget.FrameLayout videoBadgeContainer;
    public final android.widget.TextView countBadge;
    // 视频小窗 (工具栏内)
    public final android.widget.LinearLayout miniWindowPanel;
    public final android.widget.ImageView badgeIcon;
    public final android.widget.TextView miniWindowLabel;
    public java.util.ArrayList items;
    public final ActionRunnable updater = new ActionRunnable(this, 26);

    public static final int NONE = 0;
    /**
     * Suppresses the lint warning raised by setting a touch listener on the badge container
     * without a performClick override.
     */
    @android.annotation.SuppressLint("ClickableViewAccessibility")
    public WebNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true returns this bar itself, so the lookups below search
        // the bar's own children.
        View root =LayoutInflater.from(context).inflate(R.layout.layout_webview_bottom, this, true);

        titleView = root.findViewById(R.id.titleTxvw);
        backButton = root.findViewById(R.id.backButton);
        forwardButton = root.findViewById(R.id.forwardButton);

        badgeIcon = root.findViewById(R.id.badgeIcon);
        miniWindowPanel = root.findViewById(R.id.miniWindowPanel);
        // The label is looked up inside the panel, so the layout must nest it there; a missing
        // panel throws a NullPointerException here.
        miniWindowLabel = miniWindowPanel.findViewById(R.id.miniWindowLabel);

        miniWindowPanel.setOnLongClickListener(new ToolbarLongClickListener());

        // 右侧视频悬浮按钮 (代码创建)
        videoBadgeContainer = new android.widget.FrameLayout(context);
        // Starts hidden; only setItems makes it visible.
        videoBadgeContainer.setVisibility(android.view.View.GONE);

        android.widget.ImageView icon = new android.widget.ImageView(context);
        icon.setImageResource(R.drawable.ic_video_player);
        videoBadgeContainer.addView(icon, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));

        countBadge = new android.widget.TextView(context);
        countBadge.setTextSize(10);
        countBadge.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
        int size = AppUtil.dpToPx(14);
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        // A radius of half of 14dp, so 7dp, rounds the short ends into a pill that stretches as
        // the digits widen.
        shape.setCornerRadius(size * 0.5f);
        // Color.rgb with float arguments exists only from API 26; both branches give opaque red.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            shape.setColor(android.graphics.Color.rgb(1.0f, 0.0f, 0.0f));
        } else {
            shape.setColor(android.graphics.Color.parseColor("#FF0000")); // Fallback for older versions
        }
        countBadge.setBackground(shape);
        countBadge.setGravity(android.view.Gravity.CENTER);
        int pad = AppUtil.dpToPx(4);
        countBadge.setPadding(pad, 0, pad, 0);

        android.widget.FrameLayout.LayoutParams badgeParams = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the count pill to the top-right corner of the icon.
        badgeParams.gravity = android.view.Gravity.END | android.view.Gravity.TOP;
        videoBadgeContainer.addView(countBadge, badgeParams);

        // 拖动监听
        android.view.GestureDetector detector = new android.view.GestureDetector(getContext(), new PlayerGestureListener(this, 2));
        videoBadgeContainer.setOnTouchListener(new NaviBarDragListener(this, detector));
    }


    /**
     * A null list counts as zero items. With three items and the preference on, the counters show
     * 3, the panel hides and the badge shows; with it off, the panel shows and the badge hides;
     * with zero items both hide.
     */
    public final void setItems(java.util.ArrayList items) {
        this.items = items;
        int len = 0;
        if(this.items != null) {
            len = this.items.size();
        }
        this.miniWindowLabel.setText("小窗" + len);
        this.countBadge.setText("" + len);
        if (len > 0) {
            // The preference is read on every call, so a changed setting takes effect on the next
            // setItems.
            if (PrefsStore.instance.getBoolean("ShowVideoAtWebView", false)) {
                miniWindowPanel.setVisibility(android.view.View.GONE);
                videoBadgeContainer.setVisibility(android.view.View.VISIBLE);
            } else {
                miniWindowPanel.setVisibility(android.view.View.VISIBLE);
                videoBadgeContainer.setVisibility(android.view.View.GONE);
            }
        } else {
            miniWindowPanel.setVisibility(android.view.View.GONE);
            videoBadgeContainer.setVisibility(android.view.View.GONE);
        }
        // Runs after the branches so badgeIcon mirrors the final panel state, shown exactly when
        // the panel is hidden.
        badgeIcon.setVisibility(miniWindowPanel.getVisibility() == android.view.View.VISIBLE ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
