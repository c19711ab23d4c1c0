/*
 * Builds a toolbar for acting on selected files by inflating file_multi_actiontoolview into
 * itself. The title and six IconTextButton actions are exposed as final public fields, which the
 * owning screen wires up and enables or disables.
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

public class FileMultiActionToolView extends LinearLayout {

    public final TextView titleView;
    public final IconTextButton openButton;
    public final IconTextButton deleteButton;
    public final IconTextButton shareButton;
    public final IconTextButton renameButton;
    public final IconTextButton moveButton;
    public final IconTextButton cancelButton;

    public FileMultiActionToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.file_multi_actiontoolview, this, true
        );

        // Each lookup returns null if the inflated layout lacks that id, and the final field then
        // stays null for the life of the view.
        titleView = view.findViewById(R.id.title);
        openButton = view.findViewById(R.id.open_button);
        deleteButton = view.findViewById(R.id.delete_button);
        shareButton = view.findViewById(R.id.share_button);
        renameButton = view.findViewById(R.id.rename_button);
        moveButton = view.findViewById(R.id.move_button);
        cancelButton = view.findViewById(R.id.cancel_button);
    }
}
