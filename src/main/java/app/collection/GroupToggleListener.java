/*
 * Click handler for a collection group header with two modes. Mode 0 flips the check state of
 * every entry in the group while selecting. Any other mode expands or collapses the group. Both
 * modes find the group's WebGroupSection from the holder's adapter position and notify only that
 * section's adapter. The new expanded state is saved per group name.
 */
package app.collection;

import android.view.View;

import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;

import app.license.PrefsStore;
import app.mivavex.db.AddColumnMigration;
import app.mivavex.db.CollectionEntry;

public final class GroupToggleListener implements View.OnClickListener {

    public final GroupViewHolder holder;
    public final int mode;

    public GroupToggleListener(GroupViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        GroupViewHolder holder = this.holder;

        switch (mode) {
            case 0:
                // If every entry is already checked the click unchecks all of them; otherwise it
                // checks all, so a partly checked group becomes fully checked.
                boolean checked = !holder.isAllChecked();
                // A null item list skips the loop, but the icon and the selection title are still
                // updated.
                if (holder.groupItems != null) {
                    for (CollectionEntry item : (java.util.List<CollectionEntry>) holder.groupItems) {
                        item.checked = checked;
                    }
                }
                int iconRes = checked ? R.drawable.select_full : R.drawable.select_disable;
                holder.moreButton.setImageResource(iconRes);

                WebGroupSection section = (WebGroupSection) holder.fragment.adapter.getSectionForPosition(holder.getBindingAdapterPosition());
                holder.fragment.adapter.getAdapterForSection(section).notifyAllItemsChanged();
                holder.fragment.updateSelectionTitle();
                break;
            default:
                CollectionFragment fragment = holder.fragment;

                WebGroupSection section2 = (WebGroupSection) fragment.adapter.getSectionForPosition(holder.getBindingAdapterPosition());
                SectionAdapter updater = fragment.adapter.getAdapterForSection(section2);

                boolean isExpanded = section2.expanded;
                // Read before expanded flips, because getContentItemsTotal() returns 0 once the section is collapsed.
                int itemCount = section2.getContentItemsTotal();

                section2.expanded = !isExpanded;
                // The header is redrawn first so its expand icon matches the new state.
                updater.notifyHeaderChanged();

                if (isExpanded) {
                    // Collapsing removes exactly the rows counted before the flip. Expanding
                    // inserts all items, which getContentItemsTotal() now reports.
                    updater.notifyItemRangeRemoved(0, itemCount);
                } else {
                    updater.notifyAllItemsInserted();
                }

                AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
                // The key is "group_" plus the group name. MultiActionListener reads the same key,
                // with default true, when renaming a group.
                PrefsStore.instance.putBoolean2("group_" + holder.groupName, !isExpanded);
                break;
        }
    }
}
