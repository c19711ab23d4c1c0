/*
 * Search bar that inflates its layout into itself and keeps the input field and the search and
 * clear buttons. Clicks, text changes and focus changes go to handler objects that each receive
 * this bar, so they can reach the widgets and getText. The listener field is public and the
 * constructor leaves it null.
 */
package com.ixnotro.browser.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixnotro.browser.R;

import ui.handler.SearchBarClickListener;
import ui.handler.SearchBarFocusListener;
import ui.handler.SearchBarTextWatcher;
import app.license.ResultCallback;

public class ViewSearchBar extends LinearLayout {
    public final EditText searchInput;
    public final TextView searchButton;
    public final ImageButton clearButton;
    public ResultCallback listener;

    public ViewSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true the inflater returns this layout itself, so the lookups below
        // find the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_search_bar, this, true);
        searchInput = view.findViewById(R.id.et_search);
        searchButton = view.findViewById(R.id.btn_search_text);
        clearButton = view.findViewById(R.id.btn_clear);

        // Both buttons share one handler class and differ only in the integer passed with this
        // bar.
        searchButton.setOnClickListener(new SearchBarClickListener(this, 0));
        clearButton.setOnClickListener(new SearchBarClickListener(this, 1));
        searchInput.addTextChangedListener(new SearchBarTextWatcher(this, 0));
        searchInput.setOnFocusChangeListener(new SearchBarFocusListener(this, 0));
    }

    /**
     * Gives an empty string, not null, when nothing has been typed.
     */
    public String getText() {
        return searchInput.getText().toString();
    }
}
