/*
 * Sends the trimmed text of the search field to SearchFragment.search when the keyboard reports
 * action id 3, which is EditorInfo.IME_ACTION_SEARCH.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment fragment;

    public SearchEditorActionListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchFragment fragment = this.fragment;
        String keyword = fragment.searchInput.getText().toString().trim();
        if (actionId == 3) {
            fragment.search(keyword);
            // Returning true consumes the search action, while other ids return false and keep
            // default handling.
            return true;
        }
        return false;
    }
}
