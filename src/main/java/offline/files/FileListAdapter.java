/*
 * Shows the fragment's files list by name. The adapter keeps no copy of the list, so the item
 * count and each binding reflect whatever the list holds at that moment.
 */
package offline.files;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.ViewUtils;

import java.io.File;

public final class FileListAdapter extends RecyclerView.Adapter {
    public final OfflineFileListFragment fragment;

    public FileListAdapter(final OfflineFileListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return this.fragment.files.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final File file = (File) this.fragment.files.get((int) position);
        final FileViewHolder fileViewHolder = (FileViewHolder) holder;
        // Stores the bound File on the holder so that the row's click and menu actions use the
        // file currently shown.
        fileViewHolder.file = file;
        fileViewHolder.nameView.setText((CharSequence) file.getName());
    }

    @Override
    public final FileViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new FileViewHolder(this, ViewUtils.inflate(viewGroup, 2131558441, viewGroup, false));
    }
}
