/*
 * Holds the title and icon views of one popup menu row and attaches its click listener once, at
 * creation. currentItem is replaced on each bind, so the holder always refers to the entry it
 * currently shows.
 */
package app.browser.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import app.collection.DialogActionListener;

public final class MenuItemHolder extends RecyclerView.ViewHolder {
    public MenuItem currentItem;
    public final MenuAdapter adapter;
    public final TextView titleView;
    public final ImageView iconView;

    public MenuItemHolder(MenuAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        titleView = itemView.findViewById(R.id.menu_item_title);
        iconView = itemView.findViewById(R.id.menu_item_icon);

        itemView.setOnClickListener(new DialogActionListener(this, itemView, 5));
    }
}
