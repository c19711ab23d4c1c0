/*
 * View holder for one history row. It holds the title, URL and icon views, the owning
 * HistorySectionAdapter, and the entry last bound to it, which onBindItemViewHolder replaces on
 * every rebind. Its click and long-press listeners are attached once and receive this holder, so
 * they read entry when the event fires.
 */
package history.ui;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;
import app.browser.ui.LongPressListener;
import app.history.HistoryItem;
import collection.ui.ItemClickListener;
import com.ixnotro.browser.R;
import com.ixnotro.browser.tool.view.WebIconView;

public final class HistoryItemViewHolder extends BaseViewHolder {
	public HistoryItem entry;
	public final HistorySectionAdapter adapter;
	public final TextView titleView;
	public final TextView urlView;
	public final WebIconView iconView;

	public HistoryItemViewHolder(HistorySectionAdapter adapter, View paramView) {
		super(paramView);
		this.adapter = adapter;
		this.titleView = ((TextView) paramView.findViewById(R.id.text_title));
		this.urlView = ((TextView) paramView.findViewById(R.id.text_url));
		this.iconView = ((WebIconView) paramView.findViewById(R.id.image_view));
		paramView.setOnClickListener(new ItemClickListener(this, 3));
		paramView.setOnLongClickListener(new LongPressListener(this, 5));
	}
}
