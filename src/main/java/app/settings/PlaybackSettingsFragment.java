/*
 * Builds the playback settings screen as two header-separated groups. SettingsCallback fills the
 * first and last rows: kind 0 adds the multi-player switch and kind 2 adds the rename row. The
 * middle rows take their label, switch state and change handler from SettingActions and
 * SettingsTask kinds.
 */
package app.settings;

import android.os.Bundle;

public class PlaybackSettingsFragment extends BaseSettingsFragment {
    public static boolean sReady;

    @Override
    public final String getTitle() {
        return "\u64ad\u653e\u8bbe\u7f6e";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addHeader();
        // Kind 0 sets this row's hint to SettingsCallback kind 3, which falls to the
        // licence-checked multi-player handler.
        addItem(new SettingsCallback(this, 0));
        SettingItem playerItem = new SettingItem();
        playerItem.title = new SettingActions(19);
        playerItem.checked = new SettingActions(20);
        playerItem.hint = new SettingActions(21);
        items.add(playerItem);
        SettingItem orientationItem = new SettingItem();
        orientationItem.title = new SettingsTask(1);
        // SettingsTask kind 2 reads the position-record preference, which defaults to true.
        orientationItem.checked = new SettingsTask(2);
        orientationItem.hint = new SettingActions(18);
        items.add(orientationItem);
        SettingItem speedItem = new SettingItem();
        speedItem.title = new SettingActions(28);
        speedItem.checked = new SettingActions(29);
        // SettingsTask kind 0 stores the mute-play preference when this switch changes.
        speedItem.hint = new SettingsTask(0);
        items.add(speedItem);
        addHeader();
        addItem(new SettingsCallback(this, 2));
    }
}
