package history.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryItem;
import com.ixnotro.browser.R;
import io.github.luizgrp.sectionedrecyclerviewadapter.c_2;
import io.github.luizgrp.sectionedrecyclerviewadapter.g_2;

import java.util.ArrayList;

public final class HistorySectionAdapter extends c_2 {
	public final HistoryFragment fragment;
	/**
	 * Holds HistoryItem objects in display order. Its size is the section's item count, as
	 * returned by a().
	 */
	public final ArrayList entries = new ArrayList();
	public final String title;

	public HistorySectionAdapter(HistoryFragment paramHistoryFragment, String paramString) {
		// The builder gets theme_content_text through v and simple_theme_item through t.
		super(g_2.a().v(R.layout.theme_content_text).t(R.layout.simple_theme_item).m());
		this.fragment = paramHistoryFragment;
		this.title = paramString;
	}

	@Override
	public final void K(RecyclerView.ViewHolder paramH) {
		super.K(paramH);
		// Header holders come only from m, so this cast holds for the views this adapter creates.
		HeaderViewHolder headerViewHolder = (HeaderViewHolder) paramH;
		headerViewHolder.titleView.setText(this.title);
	}

	@Override
	public final void M(RecyclerView.ViewHolder localH, int paramInt) {
		HistoryItemViewHolder localHistoryItemViewHolder = (HistoryItemViewHolder) localH;
		HistoryItem entry = (HistoryItem) entries.get(paramInt);
		localHistoryItemViewHolder.entry = entry;
		TextView localTextView;
		// TextUtils.isEmpty covers both null and "". An empty title falls back to the URL, so the
		// title line is never blank when a URL exists.
		boolean bool = TextUtils.isEmpty(entry.title);
		String url = entry.url;
		if (!bool){
			url = entry.title;
		}
		localTextView = localHistoryItemViewHolder.titleView;
		localTextView.setText(url);
		localHistoryItemViewHolder.urlView.setText(entry.url);
		
		// The title is passed even when empty. Only the text view uses the URL fallback.
		localHistoryItemViewHolder.iconView.load(null, entry.url, entry.title);
	}

	@Override
	public final int a() {
		return this.entries.size();
	}

	@Override
	public final RecyclerView.ViewHolder m(View paramView) {
		return new HeaderViewHolder(paramView);
	}

	@Override
	public final RecyclerView.ViewHolder p(View paramView) {
		return new HistoryItemViewHolder(this, paramView);
	}
}
