/*
 * Holds one history row's views and the item bound to it. item is set in onBindViewHolder and is
 * null until then. Click and long-press listeners are created once per holder with code 2 and
 * reach the current item through the holder.
 */
package app.videohistory.ui;

import android.view.View;
import android.widget.TextView;

import com.ixnotro.browser.R;
import com.ixnotro.browser.tool.view.WebIconView;

import app.browser.ui.LongPressListener;
import collection.ui.ItemClickListener;
import recycler.BaseViewHolder;
import app.videohistory.db.VideoHistoryItem;

public final class VideoViewHolder extends BaseViewHolder {

    public final VideoHistoryAdapter adapter;
    public final TextView titleView;
    public final TextView urlView;
    public final WebIconView iconView;

    public VideoHistoryItem item;

    public VideoViewHolder(VideoHistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.t0textid);
        urlView = itemView.findViewById(R.id.t0urlid);
        iconView = itemView.findViewById(R.id.imgplayid);

        itemView.setOnClickListener(new ItemClickListener(this, 2));
        itemView.setOnLongClickListener(new LongPressListener(this, 2));
    }
}
