/*
 * Dialog button listener for HTTP authentication. On click it reads the current text of both
 * fields and passes them to the handler's proceed, which retries the request with those
 * credentials. The button index is ignored, so any button it is attached to proceeds.
 */
package app.browser.web;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

public final class HttpAuthClickListener implements android.content.DialogInterface.OnClickListener {
    public final EditText usernameField;
    public final EditText passwordField;
    public final HttpAuthHandler authHandler;
    public HttpAuthClickListener(EditText usernameField, EditText passwordField, HttpAuthHandler authHandler) {
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.authHandler = authHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        authHandler.proceed(username, password);
    }
}
