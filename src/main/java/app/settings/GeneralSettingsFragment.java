/*
 * General settings screen: a header, then a clickable row, the default-apps row from
 * DefaultAppsCallback, and a switch row.
 */
package app.settings;

import android.os.Bundle;

public class GeneralSettingsFragment extends BaseSettingsFragment {
    @Override
    public final String getTitle() {
        return "通用设置";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addHeader();

        final SettingItem settingItem = new SettingItem();
        settingItem.title = new AboutSettingsAction(16);
        // Setting onClick makes SettingsAdapter show the arrow and make the row clickable.
        settingItem.onClick = new AboutSettingsAction(17);

        items.add(settingItem);

        addItem(new DefaultAppsCallback(this, 0));

        final SettingItem settingItem2 = new SettingItem();
        settingItem2.title = new AboutSettingsAction(18);
        // checked supplies the switch state and makes the switch visible.
        settingItem2.checked = new AboutSettingsAction(19);
        settingItem2.hint = new AboutSettingsAction(20);

        items.add(settingItem2);
    }
}
