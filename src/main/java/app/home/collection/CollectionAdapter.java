/*
 * Fills the collection grid by reading items straight from the owning CollectionView's shared
 * list, so the count and bindings always follow that list. Each cell is a CollectionViewHolder
 * inflated from the collection item layout, with the adapter passed in so the holder can report
 * changes back.
 */
package app.home.collection;

import app.browser.ui.ViewUtils;

import app.collection.db.HomeCollectionItem;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

// The adapter for the RecyclerView in CollectionView.
public final class CollectionAdapter extends RecyclerView.Adapter {

    public final CollectionView collectionView;

    public CollectionAdapter(CollectionView collectionView) {
        this.collectionView = collectionView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflate(parent, R.layout.home_collection_item_view, parent, false);
        return new CollectionViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        CollectionViewHolder holder = (CollectionViewHolder) viewHolder;
        // The holder keeps the bound item so that its item task later reads the URL of the item
        // shown now, not one from an earlier bind.
        HomeCollectionItem item = collectionView.items.get(position);

        holder.item = item;

        String title = item.title;
        holder.titleView.setText(title);

        holder.iconView.setIcon(item.color, item.url, title);
    }

    @Override
    public int getItemCount() {
        // The count is read live from the list, so each change to that list must be followed by a
        // notify call on this adapter.
        return collectionView.items.size();
    }
}
