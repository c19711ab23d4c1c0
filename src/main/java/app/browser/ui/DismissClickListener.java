/*
 * Hides the toolbar through the shared ToolbarController whenever the view it is set on is
 * clicked.
 */
package app.browser.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ToolbarController host;

    public DismissClickListener(ToolbarController toolbarHost) {
        this.host = toolbarHost;
    }

    @Override
    public final void onClick(View view) {
        this.host.hideToolbar();
    }
}
