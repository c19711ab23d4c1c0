/*
 * Dialog button handler whose target type depends on kind. Kind 0 submits a redemption code for a
 * ProFragment, and every other kind confirms a JavaScript prompt with the entered text.
 */
package app.settings;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import app.browser.ui.CallbackRouter;
import app.license.AppLicense;

public final class PromptClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public final EditText input;

    public PromptClickListener(Object target, EditText input, int kind) {
        this.kind = kind;
        this.target = target;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                final String code = input.getText().toString();

                // Empty input starts nothing, so no loading view is shown.
                if (!TextUtils.isEmpty(code)) {
                    ((ProFragment)target).showLoading();
                    AppLicense.buyByCode(code, new CallbackRouter(this, 25));
                }
                return;
            default:
                final String text = input.getText().toString();
                ((JsPromptResult)target).confirm(text);
                return;
        }
    }
}
