/*
 * Binds the fragment's items list to the selection grid. Each cell is inflated from pimage_item
 * and wrapped in an ItemViewHolder that keeps this adapter. The cell gets its ImageItem through
 * bindItem, which the holder also calls again after a selection toggle. Counts and positions come
 * straight from items.
 */
package app.imagepicker;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import app.browser.ui.ViewUtils;

public final class ItemAdapter extends RecyclerView.Adapter {

    public final ImagePickerFragment fragment;

    public ItemAdapter(ImagePickerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return fragment.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItem item = (ImageItem) fragment.items.get(position);
        ((ItemViewHolder) holder).bindItem(item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.pimage_item, parent, false);
        return new ItemViewHolder(this, view);
    }
}
