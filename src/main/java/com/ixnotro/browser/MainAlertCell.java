/*
 * A clickable row that inflates main_alert_cell and holds a title and an icon. setCanClick stores
 * the flag and colors both the text and the icon dark (0xFF171717) when true or grey (0xFF757575)
 * when false. The view itself stays clickable, so a click handler has to read canClick itself.
 */
package com.ixnotro.browser;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class MainAlertCell extends LinearLayout {

    public final TextView titleView;
    public final ImageView iconView;
    public boolean canClick = true;

    public MainAlertCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this row, so they can be
        // found from the returned view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_alert_cell,this,true);
        titleView = view.findViewById(R.id.titleTextView);
        iconView = view.findViewById(R.id.iconImageView);

        setClickable(true);
        setFocusable(true);

    }
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
        if (canClick) {
            titleView.setTextColor(0xFF171717);
            // SRC_IN tints the icon's opaque pixels with the text color.
            iconView.setColorFilter(0xFF171717, PorterDuff.Mode.SRC_IN);
        } else {
            titleView.setTextColor(0xFF757575);
            iconView.setColorFilter(0xFF757575, PorterDuff.Mode.SRC_IN);
        }
    }

}
