/*
 * Reacts to each edit of the search field. It first refreshes the icon. For non-empty trimmed text
 * it sends a remote suggestion request, and ChromeClient handles the reply. For empty text it
 * clears the suggestion strings and hides the list at once, without making a request.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;

import app.browser.ui.ChromeClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchFragment fragment;

    public SearchTextWatcher(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        SearchFragment fragment = this.fragment;
        String keyword = fragment.searchInput.getText().toString().trim();
        fragment.updateSearchIcon();
        if (keyword != null && !keyword.isEmpty()) {
            String encoded;
            try {
                // UTF-8 is a charset every Java platform must support, so the raw-text fallback
                // only covers the checked exception.
                encoded = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encoded = keyword;
            }
            // The encoded word is placed last, after fixed query parameters, so "red shoes" ends
            // the URL as "wd=red+shoes".
            String url = "https://m.baidu.com/su?&from=wise_web&action=opensearch&ie=utf-8&wd=" + encoded;
            Request request = new Request.Builder().url(url).build();
            // Each non-empty change sends its own request; the reply is handled in
            // ChromeClient.
            new OkHttpClient().newCall(request).enqueue(new ChromeClient(this, 3));
            return;
        }
        // The adapter is notified after the list is cleared, so it no longer reports the old rows
        // before the view is hidden.
        fragment.suggestions.clear();
        fragment.historyAdapter.notifyDataSetChanged();
        // 8 is View.GONE, which hides the list and removes it from layout.
        fragment.historyList.setVisibility(8);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
