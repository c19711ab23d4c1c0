/*
 * Hides the host's toolbar when the back key (keycode 4) is released (action 1) on the watched
 * view; only that up event is consumed, and every other key event returns false.
 */
package app.browser.ui;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final ToolbarController host;

    public BackKeyListener(ToolbarController toolbarHost) {
        this.host = toolbarHost;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        ToolbarController host = this.host;
        if (keyCode == 4 && event.getAction() == 1) {
            host.hideToolbar();
            return true;
        }
        return false;
    }
}
