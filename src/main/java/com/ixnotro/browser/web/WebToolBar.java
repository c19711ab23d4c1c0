/*
 * Inflates the larger bottom toolbar layout into this view, looks up its menu, navigation and
 * window-count views, and fills the count from the main activity's tab list at construction.
 */
package com.ixnotro.browser.web;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;

/**
 * 底部背景栏
 */
public class WebToolBar extends LinearLayout {

    public final ImageButton menuButton;

    public final ImageButton backButton;
    public final ImageButton forwardButton;
    public final ImageButton homeButton;

    public final android.widget.FrameLayout windowsContainer;
    public final android.widget.ImageView windowIcon;
    public final android.widget.TextView windowCountText;


    public WebToolBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_webview_bottom_larger, this, true);

        backButton = view.findViewById(R.id.backButton);
        forwardButton = view.findViewById(R.id.forwardButton);
        homeButton = view.findViewById(R.id.homeButton);
        windowsContainer = view.findViewById(R.id.windowsContainer);
        menuButton = view.findViewById(R.id.menuButton);
        
        windowCountText = view.findViewById(R.id.windowCountText);
        windowIcon = view.findViewById(R.id.windowIcon);
        
        updateWindowCount();
    }
    
    
    /**
     * Writes the current tab count as text; it does not refresh by itself, so it must be called
     * again whenever tabs change, and it throws if MainActivity.instance or its tabAdapter is
     * still null.
     */
    public final void updateWindowCount() {
        // Skips the update when the inflated layout lacks windowCountText.
        if (windowCountText != null) {
            windowCountText.setText("" + MainActivity.instance.tabAdapter.tabs.size());
        }
    }
}
