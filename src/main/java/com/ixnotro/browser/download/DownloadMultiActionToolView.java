/*
 * Builds a toolbar row for acting on selected downloads by inflating its own layout into itself.
 * The title and four action buttons are exposed as final public fields, so the host screen
 * attaches click handlers and sets button states directly.
 */
package com.ixnotro.browser.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnotro.browser.R;

public class DownloadMultiActionToolView extends LinearLayout {

    public final TextView titleView;
    public final IconTextButton cancelButton;
    public final IconTextButton pauseButton;
    public final IconTextButton resumeButton;
    public final IconTextButton openButton;

    public DownloadMultiActionToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Passing this with attachToRoot set to true makes the layout's children part of this
        // view, so the returned view is this one and the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.download_multi_actiontoolview, this, true
        );

        titleView = view.findViewById(R.id.title);
        cancelButton = view.findViewById(R.id.delete_button);
        pauseButton = view.findViewById(R.id.rename_button);
        resumeButton = view.findViewById(R.id.resume_button);
        openButton = view.findViewById(R.id.open_download_button);
    }
}
