/*
 * Keeps a clear button visible only while its text field holds text, checking on every change.
 * Action 0 casts the container to ViewSearchBar, toggles its clear button and passes the current
 * text to the bar's ResultCallback when one is set. Any other code casts it to UITextField and
 * only toggles the clear button. beforeTextChanged and afterTextChanged do nothing for either
 * code.
 */
package ui.handler;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import app.license.ResultCallback;
import com.ixnotro.browser.collection.ViewSearchBar;
import com.ixnotro.browser.tool.view.UITextField;

public final class SearchBarTextWatcher implements TextWatcher {
    public final int action;
    public final LinearLayout container;

    public SearchBarTextWatcher(LinearLayout container, int action) {
        this.action = action;
        this.container = container;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (action) {
            case 0: {
                ViewSearchBar bar = (ViewSearchBar) container;
                // Reads the whole field rather than the changed range, so start, before and count
                // are not needed.
                String key = bar.searchInput.getText().toString();
                if (key.isEmpty()) {
                    bar.clearButton.setVisibility(View.GONE);
                } else {
                    bar.clearButton.setVisibility(View.VISIBLE);
                }

                ResultCallback listener = bar.listener;
                // Runs on every keystroke and on programmatic setText, including an empty key
                // after the field is cleared; nothing is sent when no listener is set.
                if (listener != null) listener.onResult(key);

                break;
            }
            default: {
                UITextField field = (UITextField) container;
                String text = field.editText.getText().toString();
                // Empty means length zero, so a field holding only spaces still shows the button.
                if (text.isEmpty()) {
                    field.clearButton.setVisibility(View.GONE);
                } else {
                    field.clearButton.setVisibility(View.VISIBLE);
                }

                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        switch (action) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (action) {
            case 0:
                break;
            default:
                break;
        }
    }

    private void textHook(CharSequence charSequence, int start, int before, int count) {
    }

    private void textHookAlt(CharSequence charSequence, int start, int before, int count) {
    }

    private void beforeEditHook(Editable editable) {
    }

    private void afterEditHook(Editable editable) {

    }
}
