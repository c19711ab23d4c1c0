/*
 * Provides a compound button made of an icon and a label inflated from its own layout. Optional
 * XML attributes set the icon, its tint, the label text and colour, and the icon padding.
 * setEnableState then recolours both parts together with one palette colour, and setIconResource
 * and setTitle change the content later.
 */
package com.ixnotro.browser.download;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.license.ColorPalette;

import com.ixnotro.browser.R;

public class IconTextButton extends LinearLayout {

    public final ImageView icon;
    public final TextView label;

    public IconTextButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // 绑定布局
        LayoutInflater.from(context).inflate(R.layout.icon_text_button, this, true);

        icon = findViewById(R.id.button_icon);
        label = findViewById(R.id.button_title);

        // 从 attrs 获取自定义 icon 或 text
        if (attrs != null) {
            // The TypedArray holds shared resources and must be recycled once read, which the end
            // of this block does.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconTextButton);
            Drawable iconRes = array.getDrawable(R.styleable.IconTextButton_itbIcon);
            // 0 is both the default and the value that skips tinting, so a fully transparent tint
            // cannot be requested through this attribute.
            int iconTint = array.getColor(R.styleable.IconTextButton_itbIconTint, 0);

            String labelText = array.getString(R.styleable.IconTextButton_itbTitle);
            int labelTextColor = array.getColor(R.styleable.IconTextButton_itbTitleColor, Color.BLACK);

            if (iconRes != null) {
                icon.setImageDrawable(iconRes);
            }
            if (iconTint != 0) {
                icon.setImageTintList(ColorStateList.valueOf(iconTint));
            }
            if (labelText != null) {
                label.setText(labelText);
            }
            label.setTextColor(labelTextColor);

            // 自定义 icon 的 padding
            int padding = array.getDimensionPixelSize(R.styleable.IconTextButton_itbIconPadding, 0);
            // A missing attribute gives 0, so all four sides are set to zero rather than kept from
            // the layout.
            icon.setPadding(padding, padding, padding, padding);

            array.recycle();
        }

        // This runs after the attributes are read, so the black it applies replaces any
        // itbIconTint or itbTitleColor given in XML.
        setEnableState(1);
    }

    /**
     * 设置按钮状态，灰色=0或黑色=1或红色=2
     */
    public void setEnableState(int state) {
        ImageView icon = this.icon;
        TextView label = this.label;

        int color;

        // Values other than 0, 1 and 2 match no case and leave the current colours unchanged.
        switch (state) {
            case 0: // 不可用：统一为灰色
                color = ColorPalette.colorGray;
                icon.setImageTintList(ColorStateList.valueOf(color));
                label.setTextColor(color);
                break;
            case 1: // 可用：统一为黑色/主色
                color = ColorPalette.colorBlack;
                icon.setImageTintList(ColorStateList.valueOf(color));
                label.setTextColor(color);
                break;
            case 2: // 可用：统一为红色
                color = ColorPalette.colorRed;
                icon.setImageTintList(ColorStateList.valueOf(color));
                label.setTextColor(color);
                break;
        }
    }


    public void setIconResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setTitle(String text) {
        label.setText(text);
    }
}
