/*
 * Row holder for action items. It looks up the title and icon views once, keeps its adapter for
 * reading menu settings, and registers one click listener on the whole row. boundItem is
 * reassigned on each bind to the row's current item.
 */
package app.license;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import collection.ui.ItemClickListener;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final MenuAdapter adapter;

    public final ImageView iconView;
    public final TextView titleView;
    public DownloadTask boundItem;

    public ItemViewHolder(MenuAdapter adp, View itemView) {
        super(itemView);
        adapter = adp;
        titleView = itemView.findViewById(2131362401);
        iconView = itemView.findViewById(2131362093);
        itemView.setOnClickListener(new ItemClickListener(this, 19));
    }

}
