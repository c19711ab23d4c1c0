/*
 * Handles taps inside a suggestion row by type code. Code 0 is set on the row text and searches
 * that text right away. Any other code copies the text into the search field and moves the cursor
 * to its end. The copy fires SearchTextWatcher, which requests new suggestions for the copied
 * text.
 */
package app.search;

import android.view.View;

public final class SuggestionClickListener implements View.OnClickListener {

    public final int type;
    public final SuggestionViewHolder holder;

    public SuggestionClickListener(SuggestionViewHolder suggestionViewHolder, int i) {
        this.type = i;
        this.holder = suggestionViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SuggestionViewHolder holder = this.holder;
                holder.adapter.fragment.search((String) holder.textView.getText());
                break;
            default:
                SuggestionViewHolder holder2 = this.holder;
                SuggestionAdapter adapter = holder2.adapter;
                // The copy is skipped when the fragment's field has not been bound yet.
                if (adapter.fragment.searchInput != null) {
                    String text = (String) holder2.textView.getText();
                    SearchFragment fragment = adapter.fragment;
                    fragment.searchInput.setText(text);
                    fragment.searchInput.setSelection(text.length());
                }
                break;
        }
    }
}
