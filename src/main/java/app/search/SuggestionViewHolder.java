/*
 * Holds one row's text view and attaches both row click handlers: code 0 on the text to search it,
 * and code 1 on a second view to copy it into the field.
 */
package app.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
    public final SuggestionAdapter adapter;
    public final TextView textView;

    public SuggestionViewHolder(final SuggestionAdapter suggestionAdapter1, final View itemView) {
        super(itemView);
        this.adapter = suggestionAdapter1;
        this.textView = (TextView) itemView.findViewById(2131362452);
        this.textView.setOnClickListener(new SuggestionClickListener(this, 0));
        itemView.findViewById(2131362425).setOnClickListener(new SuggestionClickListener(this, 1));
    }
}
