/*
 * Stand-in for the sectionedrecyclerviewadapter library (io.github.luizgrp), which the package
 * registry this build uses does not serve. Written from the app's calls, with the library's
 * public names: notifies the RecyclerView of changes inside one section, in section positions.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionAdapter {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    /** Adapter position of the section's first row (its header, if any). */
    public int getSectionPosition() {
        return adapter.getSectionPosition(section);
    }

    /** Adapter position of item position in this section. */
    public int getPositionInAdapter(int position) {
        return getSectionPosition() + (section.hasHeader() ? 1 : 0) + position;
    }

    public int getHeaderPosition() {
        if (!section.hasHeader()) throw new IllegalStateException("Section has no header");
        return getSectionPosition();
    }

    public void notifyHeaderChanged() {
        adapter.notifyItemChanged(getHeaderPosition());
    }

    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(getPositionInAdapter(position));
    }

    public void notifyAllItemsChanged() {
        int count = section.getContentItemsTotal();
        if (count > 0) adapter.notifyItemRangeChanged(getPositionInAdapter(0), count);
    }

    public void notifyItemInserted(int position) {
        adapter.notifyItemInserted(getPositionInAdapter(position));
    }

    public void notifyAllItemsInserted() {
        int count = section.getContentItemsTotal();
        if (count > 0) adapter.notifyItemRangeInserted(getPositionInAdapter(0), count);
    }

    public void notifyItemRemoved(int position) {
        adapter.notifyItemRemoved(getPositionInAdapter(position));
    }

    public void notifyItemRangeRemoved(int position, int count) {
        if (count > 0) adapter.notifyItemRangeRemoved(getPositionInAdapter(position), count);
    }
}
