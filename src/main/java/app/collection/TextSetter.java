/*
 * Menu action that writes a fixed string into a TextView; every kind does the same thing.
 */
package app.collection;

import android.widget.TextView;

import app.license.MenuAction;

public final class TextSetter implements MenuAction {
    // Selects which of the action's variants runs.
    public final int kind;
    public final TextView view;
    public final String text;

    public TextSetter(TextView textView, String string, int n) {
        this.kind = n;
        this.view = textView;
        this.text = string;
    }

    @Override
    public final void perform() {
        switch (this.kind) {
            default: {
                this.view.setText((CharSequence)this.text);
                return;
            }
            // Kind 0 leaves the switch and reaches the same setText below, so both paths act
            // alike.
            case 0: 
        }
        this.view.setText((CharSequence)this.text);
    }
}
