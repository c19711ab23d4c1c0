/*
 * Provides a control overlay that inflates small_control_view into itself and exposes only its
 * back button as a public field, so the owner can attach a click handler.
 */
package com.ixnotro.browser.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnotro.browser.R;

public class SmallControlView extends FrameLayout {

    public final ImageButton backButton;

    public SmallControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.small_control_view, this, true
        );

        // findViewById returns null if the layout has no back id, and the final field then stays
        // null for the life of the view.
        backButton = view.findViewById(R.id.back);
    }
}
