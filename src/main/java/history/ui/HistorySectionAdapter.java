/*
 * One titled section of the history list, built for the sectioned adapter library. It keeps its
 * HistoryItems in entries, binds its title into header holders and one entry per row into item
 * holders, and creates those holders from the layouts given to the superclass. The fragment's
 * SectionedRecyclerViewAdapter maps list positions to sections and gets each section's row count
 * from getContentItemsTotal. HistoryItemClickAction edits entries directly, and
 * SectionHeaderDecoration reads title.
 */
package history.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryItem;
import com.ixnotro.browser.R;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;

public final class HistorySectionAdapter extends Section {
	public final HistoryFragment fragment;
	/**
	 * Holds HistoryItem objects in display order. Its size is the section's item count, as
	 * returned by getContentItemsTotal().
	 */
	public final ArrayList entries = new ArrayList();
	/**
	 * Shown in this section's own header rows and also, through SectionHeaderDecoration, in the
	 * pinned header.
	 */
	public final String title;

	public HistorySectionAdapter(HistoryFragment paramHistoryFragment, String paramString) {
		// Header layout theme_content_text (SectionHeaderDecoration draws the same one pinned), row
		// layout simple_theme_item.
		super(SectionParameters.builder().headerResourceId(R.layout.theme_content_text).itemResourceId(R.layout.simple_theme_item).build());
		this.fragment = paramHistoryFragment;
		this.title = paramString;
	}

	@Override
	public final void onBindHeaderViewHolder(RecyclerView.ViewHolder paramH) {
		super.onBindHeaderViewHolder(paramH);
		// Header holders come only from getHeaderViewHolder, so this cast holds for the views this
		// adapter creates.
		HeaderViewHolder headerViewHolder = (HeaderViewHolder) paramH;
		headerViewHolder.titleView.setText(this.title);
	}

	@Override
	public final void onBindItemViewHolder(RecyclerView.ViewHolder localH, int paramInt) {
		HistoryItemViewHolder localHistoryItemViewHolder = (HistoryItemViewHolder) localH;
		// paramInt is a position within this section, so it indexes entries directly.
		HistoryItem entry = (HistoryItem) entries.get(paramInt);
		// Storing the entry on the holder lets its click and long-press listeners act on the row
		// currently shown.
		localHistoryItemViewHolder.entry = entry;
		TextView localTextView;
		boolean bool = TextUtils.isEmpty(entry.title);
		String url = entry.url;
		// The top line shows the title, or the URL when the title is null or empty, and the URL
		// always appears below it. For example, an entry with title "" and URL u shows u on both
		// lines.
		if (!bool){
			url = entry.title;
		}
		localTextView = localHistoryItemViewHolder.titleView;
		localTextView.setText(url);
		localHistoryItemViewHolder.urlView.setText(entry.url);
		
		localHistoryItemViewHolder.iconView.setIcon(null, entry.url, entry.title);
	}

	@Override
	public final int getContentItemsTotal() {
		return this.entries.size();
	}

	@Override
	public final RecyclerView.ViewHolder getHeaderViewHolder(View paramView) {
		return new HeaderViewHolder(paramView);
	}

	@Override
	public final RecyclerView.ViewHolder getItemViewHolder(View paramView) {
		// Each item holder receives this section so its actions can reach entries and the
		// fragment.
		return new HistoryItemViewHolder(this, paramView);
	}
}
