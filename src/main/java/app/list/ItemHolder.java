package app.list;

import android.view.View;

import app.mivavex.db.CollectionEntry;
import recycler.BaseViewHolder;

/**
 * Row holder of a bookmark (MivaVex) row: item is the bound entry. collection.ui.ItemClickListener
 * kind 13 shows its menu at the touch point; "删除" runs ItemTask kind 0 (MultiActionListener 8).
 */
public class ItemHolder extends BaseViewHolder {
    public CollectionEntry item;

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
