/*
 * Row holder for a collection entry: it caches the title, url and icon views, keeps its adapter
 * for reaching the fragment, and installs a tap listener that plays the entry plus a long-press
 * listener.
 */
package collection.ui;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;
import app.browser.ui.LongPressListener;
import videocollection.VideoCollectionItem;
import com.ixnotro.browser.R;
import com.ixnotro.browser.tool.view.WebIconView;

public final class ItemViewHolder extends BaseViewHolder {
    public final TextView titleView;
    public final TextView urlView;
    /**
     * Null until the adapter binds this row; handlers read it at click time.
     */
    public VideoCollectionItem item;
    public final HistoryAdapter adapter;
    public final WebIconView iconView;

    public ItemViewHolder(HistoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.titleView = (TextView) view.findViewById(R.id.titleView);
        this.urlView = (TextView) view.findViewById(R.id.urlView);
        this.iconView = (WebIconView) view.findViewById(R.id.iconView);
        view.setOnClickListener(new ItemClickListener(this, 0));
        view.setOnLongClickListener(new LongPressListener(this, 1));
    }
}
