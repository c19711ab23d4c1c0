/*
 * Turns a click on a JavaScript dialog button into the matching JsResult call, using the button
 * code fixed at construction rather than the one passed in by the dialog.
 */
package app.browser.web;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int which;
    public JsDialogClickListener(JsResult result, int which) {
        this.which = which;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            case 0:
            case 2:
                this.result.confirm();
                break;
            case 1:
                this.result.cancel();
                break;
            default:
                ((JsPromptResult) this.result).cancel();
                break;
        }
    }
}
