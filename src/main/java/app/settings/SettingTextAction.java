package app.settings;

import app.license.Job;

/**
 * Click target of a row whose text is handed on when tapped (CallbackRouter kind 23 reads it):
 * textSupplier is asked for the text at tap time, so it gives the row's current value.
 */
public final class SettingTextAction {
    public final Job textSupplier;

    public SettingTextAction(Job textSupplier) {
        this.textSupplier = textSupplier;
    }
}
