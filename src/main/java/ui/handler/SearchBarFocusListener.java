/*
 * Shows one button while a view has focus and hides it when focus leaves. Action 0 treats the
 * container as a ViewSearchBar and toggles its search button; any other code treats it as a
 * UITextField and toggles its clear button.
 */
package ui.handler;

import android.view.View;
import android.widget.LinearLayout;

import com.ixnotro.browser.collection.ViewSearchBar;
import com.ixnotro.browser.tool.view.UITextField;

public final class SearchBarFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final LinearLayout container;

    public SearchBarFocusListener(LinearLayout container, int action) {
        this.action = action;
        this.container = container;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (action) {
            case 0: {
                // The cast throws ClassCastException if the container is not a ViewSearchBar, so
                // the action code must match the container type.
                ViewSearchBar bar = (ViewSearchBar) container;
                if (hasFocus) {
                    bar.searchButton.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the layout gives the button's space back.
                    bar.searchButton.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                // Same rule for the other code: the container must be a UITextField or this cast
                // throws.
                UITextField field = (UITextField) container;
                if (hasFocus) {
                    field.clearButton.setVisibility(View.VISIBLE);
                } else {
                    field.clearButton.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
