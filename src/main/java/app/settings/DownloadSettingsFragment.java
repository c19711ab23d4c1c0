/*
 * Download settings screen with one header, a concurrency row built by DownloadSettingsCallback,
 * and a switch row.
 */
package app.settings;

import android.os.Bundle;

public class DownloadSettingsFragment extends BaseSettingsFragment {
    @Override
    public final String getTitle() {
        return "下载设置";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addHeader();
        addItem(new DownloadSettingsCallback(this, 0));

        final SettingItem settingItem = new SettingItem();
        settingItem.title = new AboutSettingsAction(12);
        // A non-null checked supplier is what makes SettingsAdapter show the switch for this row.
        settingItem.checked = new AboutSettingsAction(13);
        settingItem.hint = new AboutSettingsAction(14);

        items.add(settingItem);
    }
}
