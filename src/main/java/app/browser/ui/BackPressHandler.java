/*
 * Decides what a system back press does, trying each outcome in turn and stopping at the first
 * that applies. A player window whose state is 2 has its fullscreen exited. Otherwise, in the
 * activity's fullscreen mode the current tab is selected again. Otherwise the current tab goes
 * back in its web history. If none of these apply, two presses within 2000 ms finish the activity,
 * and a lone press only shows a toast. The activity's lastPressTime field is the only state kept
 * between presses.
 */
package app.browser.ui;

import androidx.activity.OnBackPressedCallback;

import app.browser.web.WebFragment;
import app.license.AppUtil;
import app.player.PlayerLayout;
import app.player.PlayerWindowManager;

import com.ixnotro.browser.MainActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class BackPressHandler extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressHandler(MainActivity mainActivity) {
        // Passing true enables the callback at once, so it intercepts every back press while
        // registered.
        super(true);
        this.activity = mainActivity;
    }

    @Override // OnBackPressedCallback
    public final void handleOnBackPressed() {
        boolean handled;
        // The manager holds WeakReferences, so a window already collected comes back as null and
        // is skipped.
        Iterator it = PlayerWindowManager.INSTANCE.windows.iterator();
        while (true) {
            // handled is reset on each pass and stays true only through the break below. Running
            // out of windows leaves it false.
            handled = false;
            if (!it.hasNext()) {
                break;
            }
            PlayerLayout playerLayout = (PlayerLayout) ((WeakReference) it.next()).get();
            // Only the first window with state 2 is handled, and later windows are left as they
            // are.
            if (playerLayout != null && playerLayout.state == 2) {
                playerLayout.exitFullscreen();
                handled = true;
                break;
            }
        }
        if (!handled) {
            if (this.activity.fullscreenMode) {
                WebFragment webFragment = this.activity.currentTab;
                if (webFragment != null) {
                    // The current tab is found in tabAdapter.tabs and selected again by its index.
                    // Nothing happens when currentTab is null.
                    this.activity.selectTab(this.activity.tabAdapter.tabs.indexOf(webFragment));
                }
            } else if (this.activity.currentTab.canGoBack()) {
                this.activity.currentTab.goBack();
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: a first press at t stores t and shows the toast. A press at t+1500
                // finishes the activity, since 1500 < 2000. A press at t+2500 stores the new time
                // and shows the toast again.
                if (currentTimeMillis - this.activity.lastPressTime < 2000) {
                    this.activity.finish();
                } else {
                    this.activity.lastPressTime = currentTimeMillis;
                    AppUtil.showInfoToast("再按一次退出");
                }
            }
        }
    }
}
