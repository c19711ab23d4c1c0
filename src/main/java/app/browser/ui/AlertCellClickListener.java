/*
 * Handles a click on an alert cell. When the cell's canClick flag is set, it hides the owning
 * toolbar and hands the bound menu item and the cell to the callback.
 */
package app.browser.ui;

import android.view.View;

import app.browser.web.ActionCallback;
import app.browser.web.MenuItem;

import com.ixnotro.browser.MainAlertCell;

public final class AlertCellClickListener implements View.OnClickListener {
    public final MainAlertCell cell;
    public final ToolbarController owner;
    public final MenuItem action;
    public final ActionCallback listener;

    public AlertCellClickListener(ToolbarController owner, MainAlertCell cell, ActionCallback listener, MenuItem action) {
        this.owner = owner;
        this.cell = cell;
        this.listener = listener;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.cell.canClick) {
            this.owner.hideToolbar();
            this.listener.onResult(this.action, this.cell);
        }
        // The listener is removed after every click, whether or not the click was allowed, so each
        // bound listener fires at most once.
        this.cell.setOnClickListener(null);
    }
}
