/*
 * Holds the views of one collection entry row and wires its three touch paths. The more button
 * goes to ItemClickListener mode 0, a tap on the row to mode 1, and a long press to
 * LongPressListener mode 3. WebGroupSection sets the item field on every bind, so the listeners
 * read the entry currently shown in the row.
 */
package app.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnotro.browser.R;
import com.ixnotro.browser.tool.view.WebIconView;

import app.browser.ui.LongPressListener;
import recycler.BaseViewHolder;
import app.mivavex.db.CollectionEntry;

public final class WebItemHolder extends BaseViewHolder {
    public final CollectionFragment fragment;

    public final TextView titleView, urlView;
    public final WebIconView iconView;
    public final ImageButton moreButton;
    public CollectionEntry item;

    public WebItemHolder(CollectionFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;

        titleView = itemView.findViewById(R.id.title);
        urlView = itemView.findViewById(R.id.address);
        iconView = itemView.findViewById(R.id.icon);
        moreButton = itemView.findViewById(R.id.more);

        moreButton.setOnClickListener(new ItemClickListener(this, 0));
        itemView.setOnClickListener(
                new ItemClickListener(this, 1)
        );
        itemView.setOnLongClickListener(new LongPressListener(this, 3));
    }
}
