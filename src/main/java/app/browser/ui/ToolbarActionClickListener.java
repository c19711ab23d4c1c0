/*
 * Runs a toolbar button's action, picked by a code fixed when the listener is built. Code 0 shows
 * a confirmation menu above the clicked view. Codes 1 and 2 both pause all media, and code 3 opens
 * a new tab. Any other code reselects the activity's current tab by its position in the tab
 * adapter.
 */
package app.browser.ui;

import android.view.View;

import app.browser.web.WebFragment;
import app.license.AgentMenu;

import com.ixnotro.browser.MainActivity;

public final class ToolbarActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public ToolbarActionClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MainActivity mainInstance = MainActivity.instance;
                AgentMenu agentMenu = new AgentMenu();
                agentMenu.addText(-1, "关闭所有窗口?");
                // The menu has a prompt line and one confirming item whose handler receives the
                // activity, and it is anchored above the clicked view.
                agentMenu.addItem("关闭所有窗口", 2131231190, 2, new ScanResultHandler(this.activity));
                agentMenu.showAboveView(view);
                return;
            }
            case 1: {
                MainActivity mainInstance = MainActivity.instance;
                this.activity.pauseAllMedia();
                return;
            }
            case 2: {
                MainActivity mainInstance = MainActivity.instance;
                this.activity.pauseAllMedia();
                return;
            }
            case 3: {
                MainActivity mainInstance = MainActivity.instance;
                this.activity.addTab(null, false, true, false);
                return;
            }
            default: {
                MainActivity target = this.activity;
                WebFragment webFragment = target.currentTab;
                // With no current tab nothing happens. Otherwise the tab's position comes from
                // indexOf on the adapter's list, which gives -1 if the tab is no longer listed
                // there.
                if (webFragment != null) {
                    target.selectTab(target.tabAdapter.tabs.indexOf(webFragment));
                    return;
                }
                return;
            }
        }
    }
}
