/*
 * Feeds a fixed list of ten menu entries to the RecyclerView inside MenuPopup, binding each row's
 * label and icon and creating MenuItemHolder rows. Two entries are also held in fields so
 * MenuPopup can set their checked state before the list is attached.
 */
package app.browser.web;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import app.browser.ui.ViewUtils;

public final class MenuAdapter extends RecyclerView.Adapter {
    public final MenuPopup popup;
    public final MenuItem[] items;
    /**
     * Same object as the last array entry; MenuPopup copies the fragment's ad blocker flag into
     * its checked field.
     */
    public final MenuItem adBlockerItem;
    /**
     * Same object as the sixth array entry, checked from the fragment's show-video flag.
     */
    public final MenuItem videoItem;
    public final MenuItem item0;
    public final MenuItem item1;

    public MenuAdapter(MenuPopup popup) {
        this.popup = popup;
        this.item0 = new MenuItem(0);
        this.item1 = new MenuItem(1);
        this.adBlockerItem = new MenuItem(11);
        this.videoItem = new MenuItem(12);
        // Array order is display order; the popup's stack-from-end layout fills the list from the
        // bottom.
        this.items = new MenuItem[]{
            item0,
            item1,
            new MenuItem(10),
            new MenuItem(2),
            new MenuItem(8),
            videoItem,
            new MenuItem(3),
            new MenuItem(4),
            new MenuItem(6),
            adBlockerItem
        };
    }

    @Override
    public final int getItemCount() {
        return this.items.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MenuItemHolder holder = (MenuItemHolder) viewHolder;
        MenuItem item = items[position];
        // Set on every bind because RecyclerView reuses holders for other positions.
        holder.currentItem = item;
        // The alternative label and icon apply only when the entry is checked and provides one; an
        // altIconRes of 0 means none, so the normal icon stays.
        if (item.checked && item.altLabel != null) {
            holder.titleView.setText(item.altLabel);
        } else {
            holder.titleView.setText(item.label);
        }
        if (item.checked && item.altIconRes != 0) {
            holder.iconView.setImageResource(item.altIconRes);
        } else {
            holder.iconView.setImageResource(item.iconRes);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflate(parent, R.layout.activity_main_popup_menu_over_toolbar_item, parent, false);
        return new MenuItemHolder(this, itemView);
    }
}
