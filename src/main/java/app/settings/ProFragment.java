/*
 * Pro screen. onCreate builds groups of info and setting rows split by headers and registers with
 * EventBus, and onDestroy unregisters, so the registration matches the fragment's life. A
 * LicenseChangedEvent redraws all rows, so each row's suppliers are called again. The footer
 * offers a purchase link. Two rows act on tap through ProCallback: one opens the code entry
 * dialog, the other starts the "*" activation.
 */
package app.settings;

import android.os.Bundle;

import app.license.AppUtil;
import app.license.LicenseChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProFragment extends BaseSettingsFragment {
    @Override
    public final String getTitle() {
        return "Pro高级版";
    }

    @Override
    public final void onFooterClick() {
        String fleamarketLink="fleamarket://personalPage?userid=1000000000001";
        // The first link uses a custom scheme; if opening it reports failure, a web link is tried
        // instead.
        boolean sucess = AppUtil.openUrlInBrowser(fleamarketLink);
        
        if (!sucess) {
            String link   ="https://www.goofish.com/item?id=100000000001";
            AppUtil.openUrlInBrowser(link);
        }
    }

    @Override
    public final String getFooterText() {
        return "购买兑换码";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        addHeader();

        InfoItem infoItem = new InfoItem();
        infoItem.title = new AboutSettingsAction(23);
        items.add(infoItem);

        SettingItem settingItem = new SettingItem();
        settingItem.title = new AboutSettingsAction(27);
        // Rows with no onClick or checked show only a title and are not clickable.
        items.add(settingItem);

        addHeader();
        settingItem = new SettingItem();
        settingItem.title = new AboutSettingsAction(22);
        items.add(settingItem);

        addHeader();
        settingItem = new SettingItem();
        settingItem.title = new AboutSettingsAction(25);
        items.add(settingItem);

        addHeader();
        infoItem = new InfoItem();
        infoItem.title = new AboutSettingsAction(28);
        items.add(infoItem);

        settingItem = new SettingItem();
        settingItem.title = new AboutSettingsAction(21);
        settingItem.onClick = new ProCallback(this, 1);
        items.add(settingItem);

        addHeader();
        settingItem = new SettingItem();
        settingItem.title = new AboutSettingsAction(24);
        settingItem.onClick = new ProCallback(this, 2);
        items.add(settingItem);

        addHeader();
        infoItem = new InfoItem();
        infoItem.title = new AboutSettingsAction(26);
        items.add(infoItem);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final LicenseChangedEvent event) {
        // adapter is null until the view is created, and events can arrive before then because
        // registration happens in onCreate.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
