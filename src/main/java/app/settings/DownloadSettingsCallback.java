/*
 * Builds and handles the download-concurrency row. Kind 0 gives a SettingItem its title, its
 * subtitle and a kind 1 copy of itself as the click handler. Any other kind opens a popup menu at
 * the tapped point that lists the choices 1 to 5.
 */
package app.settings;

import app.collection.MultiActionListener;
import app.browser.ui.ViewUtils;
import app.license.AgentMenu;
import app.license.ResultCallback;

public final class DownloadSettingsCallback implements ResultCallback {
    public final DownloadSettingsFragment fragment;
    public final int kind;

    public DownloadSettingsCallback(final DownloadSettingsFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final Object value) {
        switch (kind) {
            case 0:
                final SettingItem item = (SettingItem) value;
                final DownloadSettingsFragment thisFragment = fragment;
                item.title = new AboutSettingsAction(10);
                item.subtitle = new AboutSettingsAction(11);
                item.onClick = new DownloadSettingsCallback(thisFragment, 1);
                return;
            default:
                // Here the value is the tapped row's view holder, which carries the row view and
                // the touch point.
                final SettingItemViewHolder holder = (SettingItemViewHolder) value;
                final DownloadSettingsFragment ownerFragment = fragment;
                final AgentMenu menu = new AgentMenu();
                menu.addText(-1, "下载并发数");

                // One entry per allowed count; each listener is built with the fragment and its
                // own k, so the third entry carries k = 3.
                for (int k = 1; k <= 5; k++) {
                    menu.addItem(ViewUtils.concat(k, ""), 0, 0, new MultiActionListener(ownerFragment, k, 7));
                }

                // The menu opens at the holder's stored touchX/touchY over the tapped row.
                menu.showAtPosition(holder.itemView, holder.touchX, holder.touchY);
                return;
        }
    }
}
