package app.setting;

import android.os.Bundle;

import app.settings.AboutSettingsAction;
import app.settings.BaseSettingsFragment;
import app.settings.SettingActions;

/**
 * The settings hub: the Pro row, then one row for each settings page. Each row is configured by
 * the builder kinds of SettingActions (9 to 13) and AboutSettingsAction (its default branch).
 */
public class HistoryFragment extends BaseSettingsFragment {
    @Override
    public final String getTitle() {
        return "\u8bbe\u7f6e";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addHeader();
        addItem(new AboutSettingsAction(29));   // Pro高级版

        addHeader();
        addItem(new SettingActions(9));     // 通用设置
        addItem(new SettingActions(10));    // 网页设置
        addItem(new SettingActions(11));    // 播放设置
        addItem(new SettingActions(12));    // 下载设置

        addHeader();
        addItem(new SettingActions(13));    // 关于
    }
}
