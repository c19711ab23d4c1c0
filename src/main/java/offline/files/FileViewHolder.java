/*
 * Row holder for an offline file; its file field is null until the adapter sets it on each bind. A
 * click goes to ItemClickListener mode 4 and a long press to LongPressListener mode 6.
 */
package offline.files;

import android.view.View;
import android.widget.TextView;

import app.browser.ui.LongPressListener;

import collection.ui.ItemClickListener;

import recycler.BaseViewHolder;

import java.io.File;

public final class FileViewHolder extends BaseViewHolder {
    public final FileListAdapter adapter;
    public File file;
    public final TextView nameView;

    public FileViewHolder(final FileListAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(2131362384);
        int mode = 4;
        view.setOnClickListener(new ItemClickListener(this, mode));
        view.setOnLongClickListener(new LongPressListener(this, 6));
    }
}
