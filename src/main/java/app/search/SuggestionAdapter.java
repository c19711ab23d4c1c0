/*
 * Serves either of SearchFragment's two lists from one adapter class. Every call checks whether
 * this instance is the fragment's historyAdapter. If it is, the adapter reads the suggestions
 * strings; if not, it reads the title of each SearchHistoryEntry in searchEngines. Rows come from
 * one layout and are held by SuggestionViewHolder, whose clicks reach the fragment through this
 * adapter.
 */
package app.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.search2.SearchHistoryEntry;
import app.browser.ui.ViewUtils;

public final class SuggestionAdapter extends RecyclerView.Adapter {

    public final SearchFragment fragment;

    public SuggestionAdapter(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final int getItemCount() {
        SuggestionAdapter adapter = fragment.historyAdapter;
        // The identity check runs on each call, so changing historyAdapter changes which list this
        // instance counts and binds.
        if (this == adapter) {
            return fragment.suggestions.size();
        }
        return fragment.searchEngines.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SuggestionViewHolder holder = (SuggestionViewHolder) viewHolder;
        SuggestionAdapter adapter = fragment.historyAdapter;
        if (this == adapter) {
            // position is within the same list that getItemCount sized, because both methods make
            // the same identity check.
            String suggestions = fragment.suggestions.get(position);
            holder.textView.setText(suggestions);
        } else {
            SearchHistoryEntry searchHistoryEntry = (SearchHistoryEntry) fragment.searchEngines.get(position);
            holder.textView.setText(searchHistoryEntry.title);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = ViewUtils.inflate(viewGroup, 2131558485, viewGroup, false);
        // The holder keeps this adapter so its click handlers can reach the fragment.
        return new SuggestionViewHolder(this, inflate);
    }
}
