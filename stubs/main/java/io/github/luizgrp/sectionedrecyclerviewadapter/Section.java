/*
 * Stand-in for the sectionedrecyclerviewadapter library (io.github.luizgrp), which the package
 * registry this build uses does not serve. Written from the app's calls, with the library's
 * public names: one section = an optional header row followed by its item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    private final Integer headerResourceId;
    private final Integer itemResourceId;
    private boolean visible = true;

    public Section(SectionParameters parameters) {
        this.headerResourceId = parameters.headerResourceId;
        this.itemResourceId = parameters.itemResourceId;
    }

    /** Number of item rows (not counting the header). */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getHeaderViewHolder() if you set headerResourceId");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public final boolean hasHeader() {
        return headerResourceId != null;
    }

    public final Integer getHeaderResourceId() {
        return headerResourceId;
    }

    public final Integer getItemResourceId() {
        return itemResourceId;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Rows this section takes in the adapter: header (if any) + items. */
    public final int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }
}
