/*
 * Builds and handles the row that opens the system default-apps settings. Kind 0 fills a new
 * SettingItem with a title and uses a kind 1 copy of itself as the click handler. Any other kind
 * treats the value as the tapped row's holder and launches the settings screen.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.license.ResultCallback;

public final class DefaultAppsCallback implements ResultCallback {
    public final GeneralSettingsFragment fragment;
    /**
     * 0 configures the row; every other value handles a tap.
     */
    public final int kind;

    public DefaultAppsCallback(final GeneralSettingsFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final Object value) {
        switch (kind) {
            case 0:
                final SettingItem item = (SettingItem) value;
                final GeneralSettingsFragment thisFragment = fragment;
                item.title = new AboutSettingsAction(15);
                // The click handler keeps the same fragment, which it needs in order to call
                // startActivity.
                item.onClick = new DefaultAppsCallback(thisFragment, 1);
                return;
            default:
                final SettingItemViewHolder settingItemViewHolder = (SettingItemViewHolder) value;
                final GeneralSettingsFragment ownerFragment = fragment;
                // startActivity throws ActivityNotFoundException if no activity handles this
                // action, so that case is caught and the tap is ignored.
                final Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                try {
                    ownerFragment.startActivity(intent);
                } catch (final ActivityNotFoundException ignored) {
                    // No settings screen for this action on this device.
                }
        }
    }
}
