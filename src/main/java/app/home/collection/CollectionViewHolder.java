package app.home.collection;

import app.collection.db.HomeCollectionItem;

import app.browser.ui.LongPressListener;

import collection.ui.ItemClickListener;

import recycler.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

import com.ixnotro.browser.R;
import com.ixnotro.browser.tool.view.WebIconView;

// ViewHolder for one cell of the collection grid view.
public final class CollectionViewHolder extends BaseViewHolder {

    public final CollectionAdapter adapter;
    public final WebIconView iconView;
    public final TextView titleView;
    /**
     * Null until the adapter first binds this holder, then replaced on every bind; the item task
     * reads its URL.
     */
    public HomeCollectionItem item;

    public CollectionViewHolder(CollectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.titleView = itemView.findViewById(R.id.home_collection_item_title);
        this.iconView = itemView.findViewById(R.id.home_collection_item_icon);
        // Both listeners receive this holder, so they act on whichever item is bound when the
        // event fires.
        itemView.setOnClickListener(new ItemClickListener(this, 6));
        itemView.setOnLongClickListener(new LongPressListener(this, 10));
    }

}
