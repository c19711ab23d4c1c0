/*
 * Toolbar that inflates a layout with a title and left and right controls into itself and exposes
 * the three as final fields for callers to fill and wire.
 */
package com.ixnotro.browser.collection.mivaVex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnotro.browser.R;

public class MultiActionToolView extends LinearLayout {
    public final View leftView;
    public final View rightView;
    public final TextView titleView;

    public MultiActionToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The inflated root is this view, and each field below is null if the layout lacks that
        // id.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_multi_action_tool, this, true);
        titleView = view.findViewById(R.id.tv_title);
        leftView = view.findViewById(R.id.btn_left);
        rightView = view.findViewById(R.id.btn_right);
    }
}
