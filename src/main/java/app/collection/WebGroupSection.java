/*
 * Supplies one collapsible group of collection entries to a sectioned RecyclerView adapter. It
 * shows a header row with the group's name, count and selection icon, followed by one row per
 * entry while expanded. The expanded state lives in the public expanded field, which
 * GroupToggleListener flips before notifying the adapter. Header and item holders are built here
 * with the owning fragment. Binding copies the group name and item list onto the header holder so
 * its click handlers can act on them.
 */
package app.collection;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;
import java.util.Locale;

import app.mivavex.db.CollectionEntry;

public final class WebGroupSection extends Section {

    /**
     * Groups start expanded. While collapsed, getContentItemsTotal() reports no item rows.
     */
    public boolean expanded = true;
    public final CollectionFragment fragment;
    public final List<CollectionEntry> items;
    public final String groupName;

    /**
     * Copied into the header holder's selected flag on every bind.
     */
    public final boolean checkable;

    public WebGroupSection(CollectionFragment fragment, String groupName, List<CollectionEntry> items, boolean checkable) {
        super(SectionParameters.builder().headerResourceId(R.layout.item_group).itemResourceId(R.layout.item_web).build());
        this.fragment = fragment;
        this.checkable = checkable;
        this.groupName = groupName;
        this.items = items;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        GroupViewHolder headerHolder = (GroupViewHolder) holder;
        // The section's index in the adapter picks the alternating header background below.
        int sectionIndex = fragment.adapter.getSectionIndex(this);
        boolean expanded = this.expanded;
        String name = headerHolder.groupName = groupName;
        List<CollectionEntry> items = this.items;
        headerHolder.groupItems = items;

        // The count is the full list size even when collapsed. Example: a group named News with 3
        // entries reads News(3), and a null list shows 0.
        String header = String.format(Locale.getDefault(), "%s(%d)", name, items != null ? items.size() : 0);
        headerHolder.titleView.setText(header);
        headerHolder.iconView.setImageResource(expanded ? R.drawable.group_expanded : R.drawable.group_collapsed);

        // alternate header background per section
        if (sectionIndex % 2 == 0) {
            headerHolder.itemView.setBackgroundColor(Color.rgb(235, 235, 235));
        } else {
            headerHolder.itemView.setBackgroundColor(Color.rgb(230, 230, 230));
        }

        // The selection button shows only in selection mode, and it is full only when every entry
        // is checked.
        boolean selected = headerHolder.isAllChecked();
        ImageButton button = headerHolder.moreButton;
        button.setVisibility(headerHolder.fragment.selectionMode ? View.VISIBLE : View.GONE);
        button.setImageResource(selected ? R.drawable.select_full : R.drawable.select_disable);
        headerHolder.selected = checkable;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        WebItemHolder itemHolder = (WebItemHolder) holder;
        // position is relative to this section. getContentItemsTotal() returns 0 while collapsed,
        // so no item rows are bound then.
        CollectionEntry item = items.get(position);
        itemHolder.item = item;

        // An empty title falls back to the URL.
        String title = !TextUtils.isEmpty(item.title) ? item.title : item.url;
        itemHolder.titleView.setText(title);
        itemHolder.urlView.setText(item.url);
        // No icon object is passed, so the view gets only the URL and title to draw from.
        itemHolder.iconView.setIcon(null, item.url, item.title);
        // In selection mode the more button works as a checkbox icon; otherwise it shows the more
        // icon.
        if(itemHolder.fragment.selectionMode) {
            itemHolder.moreButton.setImageResource(
                    item.checked ? R.drawable.select_full : R.drawable.select_disable
            );
        } else {
            itemHolder.moreButton.setImageResource(R.drawable.more);
        }
    }

    @Override
    public int getContentItemsTotal() {
        return expanded ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new GroupViewHolder(fragment, view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new WebItemHolder(fragment, view);
    }
}
