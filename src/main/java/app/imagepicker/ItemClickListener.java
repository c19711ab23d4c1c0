/*
 * Click handler for a grid cell, chosen by action. Code 0 (the whole cell) shows the preview
 * layout and moves the pager, with no animation, to this holder's adapter position. Any other code
 * (the check button) flips the item's selected flag, rebinds the cell so its icon updates, and
 * refreshes the save count.
 */
package app.imagepicker;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final ItemViewHolder holder;

    public ItemClickListener(ItemViewHolder holder, int n) {
        this.action = n;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {

                ItemViewHolder holder = this.holder;
                ItemAdapter adapter = holder.adapter;
                adapter.fragment.previewLayout.setVisibility(0);
                adapter.fragment.pager.setCurrentItem(holder.getAdapterPosition(), false);
                return;

            }
            default: {

                ItemViewHolder holder = this.holder;
                ImageItem item = holder.item;
                item.selected = !item.selected;
                holder.bindItem(item);
                holder.adapter.fragment.updateSaveCount();

            }
        }
    }
}
