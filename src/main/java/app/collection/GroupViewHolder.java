/*
 * Holds one group row of the collection list together with its fragment, group name and the
 * entries in that group. The more button and a plain row click both go to GroupToggleListener,
 * with kinds 0 and 1, and a long press goes to LongPressListener kind 4. isAllChecked reports
 * whether the group's entries are all selected.
 */
package app.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;
import app.browser.ui.LongPressListener;
import app.mivavex.db.CollectionEntry;

import com.ixnotro.browser.R;

import java.util.List;

public final class GroupViewHolder extends BaseViewHolder {
    public final CollectionFragment fragment;
    /**
     * May be null. DeleteGroupTask and GroupRenameTask both choose their path on whether it is
     * null.
     */
    public List groupItems;
    public String groupName;
    public final ImageButton moreButton;
    public final TextView titleView;
    public final ImageView iconView;
    public boolean selected;

    public GroupViewHolder(CollectionFragment collectionFragment, View holder) {
        super(holder);
        this.fragment = collectionFragment;
        this.moreButton = (ImageButton)holder.findViewById(R.id.more_button);
        this.titleView = holder.findViewById(R.id.name_text);
        this.iconView = (ImageView)holder.findViewById(R.id.favicon_view);
        this.moreButton.setOnClickListener(new GroupToggleListener(this, 0));
        holder.setOnLongClickListener(new LongPressListener(this, 4));
        holder.setOnClickListener(new GroupToggleListener(this, 1));
    }

    /**
     * A null or empty list gives false. Otherwise the result is true only if every entry is
     * checked: for [checked, unchecked] the loop returns false at the second entry.
     */
    public final boolean isAllChecked() {
        List list = this.groupItems;
        boolean allChecked = list != null && !list.isEmpty();
        List items = this.groupItems;
        if (items != null) {
            for (CollectionEntry collectionEntry : (List<CollectionEntry>) items) {
                if (!collectionEntry.checked) {
                    return false;
                }
            }
        }
        return allChecked;
    }
}
