/*
 * Fills the About screen's row list during onCreate. The rows form two groups, each opened by a
 * header. Each row gets its title, subtitle and click behaviour from kind-numbered providers:
 * AboutSettingsAction, ActionDispatcher, ScanAction and a CallbackRouter. Rows appear in the order
 * they are added to items.
 */
package app.settings;

import android.os.Bundle;

import app.browser.ui.ActionDispatcher;
import app.browser.ui.CallbackRouter;
import app.browser.ui.ScanAction;
import app.license.PrefsStore;

public class AboutSettingsFragment extends BaseSettingsFragment {

    @Override
    public final String getTitle() {
        return "\u5173\u4e8e";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addHeader();
        SettingItem versionItem = new SettingItem();
        versionItem.title = new ActionDispatcher(29);
        // Kind 0 reads the installed package's version name and shows an empty string if the
        // lookup fails.
        versionItem.subtitle = new AboutSettingsAction(0);
        items.add(versionItem);
        SettingItem qqItem = new SettingItem();
        qqItem.title = new AboutSettingsAction(6);
        qqItem.subtitle = new AboutSettingsAction(7);
        qqItem.onClick = new AboutSettingsAction(8);
        items.add(qqItem);
        // The group number is read once from preferences, with a built-in fallback when unset. A
        // later change to the preference shows only after the screen is built again.
        String qqGroup = PrefsStore.instance.getString("qqGroupNum", "123456789");
        SettingItem groupItem = new SettingItem();
        groupItem.title = new AboutSettingsAction(5);
        // The same number feeds both the subtitle text and the click handler, with ScanAction
        // kinds 1 and 2.
        groupItem.subtitle = new ScanAction(qqGroup, 1);
        groupItem.onClick = new ScanAction(qqGroup, 2);
        items.add(groupItem);
        SettingItem kamiItem = new SettingItem();
        kamiItem.title = new ActionDispatcher(27);
        kamiItem.onClick = new ActionDispatcher(28);
        items.add(kamiItem);
        addHeader();
        SettingItem uaItem = new SettingItem();
        uaItem.title = new AboutSettingsAction(9);
        uaItem.subtitle = new ActionDispatcher(26);
        // The click handler reads the row's subtitle (the device code) each time it fires.
        uaItem.onClick = new CallbackRouter(new SettingTextAction(uaItem.subtitle), 23);
        items.add(uaItem);
        SettingItem icpItem = new SettingItem();
        icpItem.title = new AboutSettingsAction(1);
        // Both texts of this row are fixed strings, and it has no click handler.
        icpItem.subtitle = new AboutSettingsAction(2);
        items.add(icpItem);
        SettingItem siteItem = new SettingItem();
        siteItem.title = new ActionDispatcher(25);
        siteItem.subtitle = new AboutSettingsAction(3);
        // Kind 4 opens the home page in a tab and clears the back stack.
        siteItem.onClick = new AboutSettingsAction(4);
        items.add(siteItem);
    }
}
