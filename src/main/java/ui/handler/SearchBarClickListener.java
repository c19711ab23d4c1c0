/*
 * Clears a search bar's input on click; action 0 also takes focus from the input and hides the
 * soft keyboard.
 */
package ui.handler;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.ViewSearchBar;

public final class SearchBarClickListener implements View.OnClickListener {
    public final int action;
    public final ViewSearchBar searchBar;

    public SearchBarClickListener(ViewSearchBar searchBar, int action) {
        this.action = action;
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // setText("") fires any TextWatcher on the input, so an attached
                // SearchBarTextWatcher would hide the clear button and report an empty key.
                searchBar.searchInput.setText("");

                View input = searchBar.searchInput;
                input.clearFocus();
                InputMethodManager m = (InputMethodManager) MainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The token comes from the input's own window, and flag 0 hides the keyboard
                // however it was shown.
                m.hideSoftInputFromWindow(input.getWindowToken(), 0);
                break;
            }
            default:
                // Other codes only clear the text and keep focus and the keyboard as they are.
                searchBar.searchInput.setText("");
                break;
        }
    }
}
