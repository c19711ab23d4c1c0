/*
 * Holds the views of one file row and wires its click and long-press listeners, codes 5 and 9,
 * once when the holder is created.
 */
package app.download.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotro.browser.R;

import app.browser.ui.LongPressListener;
import collection.ui.ItemClickListener;
import recycler.BaseViewHolder;

import java.io.File;

public final class FileViewHolder extends BaseViewHolder {

    /**
     * onBindViewHolder reassigns this on every bind, and the listeners read it when fired, so they
     * act on whatever file the row shows now.
     */
    public File file;
    public final FileListAdapter adapter;
    public final TextView nameView;
    public final TextView sizeView;
    public final ImageView iconView;
    public final ImageView actionView;

    public FileViewHolder(FileListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = (TextView) itemView.findViewById(R.id.file_list_title);
        sizeView = (TextView) itemView.findViewById(R.id.file_list_filesize);
        iconView = (ImageView) itemView.findViewById(R.id.file_list_icon);
        actionView = (ImageView) itemView.findViewById(R.id.file_list_action);
        itemView.setOnClickListener(new ItemClickListener(this, 5));
        itemView.setOnLongClickListener(new LongPressListener(this, 9));
    }
}
