/*
 * Multi-role provider for settings rows, chosen by kind. call() returns labels and current values
 * read from preferences or from the UA and search engine databases. onResult stores switch states,
 * opens list screens on click, or fills a SettingItem with further SettingsTask kinds. run() shows
 * one of two fixed toasts. The item-filling kinds chain kinds together; for example, kind 19 gives
 * a row title 9, subtitle 10 and click 11, and kind 11 opens the UA list. For each switch, the key
 * written in onResult must match the key read in call(), or the row won't show the stored state.
 */
package app.settings;

import app.license.AppUtil;
import app.license.CancelCallback;
import app.license.Job;
import app.license.PrefsStore;
import app.license.ResultCallback;

import app.useragent.UaListFragment;
import searchengine.SearchEngineListFragment;
import app.blacklist.PlaybackHistory;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;
import com.ixnotro.browser.setting.web.ua.db.UADatabase;

public final class SettingsTask implements ResultCallback, Job, CancelCallback {

    /**
     * Picks the branch in onResult, call and run; a kind that isn't listed reaches that method's
     * default.
     */
    public final int kind;

    public SettingsTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Object value) {
        switch (kind) {
            case 0: {
                // The cast unboxes the Boolean switch state, so a null value throws.
                boolean enabled = (boolean) (boolean) value;
                PrefsStore.instance.putBoolean2("PlayerMutePlay", enabled);
                return;
            }
            case 3: {
                SettingItem item = (SettingItem) value;
                // Blacklist row: label 23, subtitle 24, and click 25, which opens the
                // PlaybackHistory screen.
                item.title = new SettingsTask(23);
                item.subtitle = new SettingsTask(24);
                item.onClick = new SettingsTask(25);
                return;
            }
            case 5: {
                boolean enabled = (boolean) (boolean) value;
                PrefsStore.instance.putBoolean2("isIncognitoMode", enabled);
                return;
            }
            case 8: {
                boolean enabled = (boolean) (boolean) value;
                PrefsStore.instance.putBoolean2("OpenLastWebPage", enabled);
                return;
            }
            case 11: {
                SettingItemViewHolder holder = (SettingItemViewHolder) value;
                MainActivity.instance.replaceFragment(new UaListFragment());
                return;
            }
            case 14: {
                SettingItem item = (SettingItem) value;
                // Search engine row: label 16, current engine title 17, and click 18, which opens
                // the engine list.
                item.title = new SettingsTask(16);
                item.subtitle = new SettingsTask(17);
                item.onClick = new SettingsTask(18);
                return;
            }
            case 15: {
                boolean enabled = (boolean) (boolean) value;
                PrefsStore.instance.putBoolean2("AllOpenThirdApp", enabled);
                return;
            }
            case 18: {
                SettingItemViewHolder holder = (SettingItemViewHolder) value;
                MainActivity.instance.replaceFragment(new SearchEngineListFragment());
                return;
            }
            case 19: {
                SettingItem item = (SettingItem) value;
                item.title = new SettingsTask(9);
                item.subtitle = new SettingsTask(10);
                item.onClick = new SettingsTask(11);
                return;
            }
            case 20: {
                SettingItem item = (SettingItem) value;
                // Switch row: kind 6 is the label, kind 7 reads OpenLastWebPage and kind 8 writes
                // it.
                item.title = new SettingsTask(6);
                item.checked = new SettingsTask(7);
                item.hint = new SettingsTask(8);
                return;
            }
            case 21: {
                SettingItem item = (SettingItem) value;
                // Kind 26 has no case in call(), so its label comes from the default there. Kind 4
                // reads isIncognitoMode, defaulting to false, and kind 5 writes it.
                item.title = new SettingsTask(26);
                item.checked = new SettingsTask(4);
                item.hint = new SettingsTask(5);
                return;
            }
            case 22: {
                SettingItem item = (SettingItem) value;
                // Kind 13 reads AllOpenThirdApp, defaulting to false, and kind 15 writes the same
                // key.
                item.title = new SettingsTask(12);
                item.checked = new SettingsTask(13);
                item.hint = new SettingsTask(15);
                return;
            }
            case 25: {
                SettingItemViewHolder holder = (SettingItemViewHolder) value;
                MainActivity.instance.replaceFragment(new PlaybackHistory());
                return;
            }
            default: {
                // The default reads the value as a Boolean outcome and shows one of two different
                // toasts.
                boolean added = (boolean) (boolean) value;
                if (added) {
                    AppUtil.showInfoToast("\u6dfb\u52a0\u9ed1\u540d\u5355\u6210\u529f");
                } else {
                    AppUtil.showInfoToast("\u6dfb\u52a0\u9ed1\u540d\u5355\u5931\u8d25");
                }
                return;
            }
        }
    }

    @Override
    public Object call() {
        switch (kind) {
            case 1:
                return "\u8bb0\u5fc6\u64ad\u653e";
            case 2:
                // Defaults to true, so position recording stays on until the user turns it off.
                return PrefsStore.instance.getBoolean("PlayerPositionRecord", true);
            case 4:
                return PrefsStore.instance.getBoolean("isIncognitoMode", false);
            case 6:
                return "\u542f\u52a8\u65f6\u6253\u5f00\u4e0a\u6b21\u9875\u9762";
            case 7:
                return PrefsStore.instance.getBoolean("OpenLastWebPage", true);
            case 9:
                return "\u6d4f\u89c8\u5668\u6807\u8bc6(UA)";
            case 10:
                // Read from the UA database each time this provider is called, so the text
                // reflects the entry currently selected there.
                return UADatabase.getInstance().getCurrentUserAgent().title;
            case 12:
                return "\u5141\u8bb8\u7f51\u9875\u8df3\u8f6c\u5916\u90e8APP";
            case 13:
                return PrefsStore.instance.getBoolean("AllOpenThirdApp", false);
            case 16:
                return "\u641c\u7d22\u5f15\u64ce";
            case 17:
                // Title of the engine the search engine database reports as current, read on each
                // call.
                return SearchEngineDatabase.getInstance().getCurrentEngine().title;
            case 23:
                return "\u7f51\u9875\u9ed1\u540d\u5355";
            case 24:
                return "\u62e6\u622a\u8df3\u8f6c";
            default:
                // Returned for kind 26 and for any other kind without its own case.
                return "\u65e0\u75d5\u6a21\u5f0f";
        }
    }

    @Override
    public void run() {
        // Kind 28 shows one fixed toast and every other kind shows the other.
        switch (kind) {
            case 28:
                AppUtil.showInfoToast("\u5df2\u6dfb\u52a0\u5230\u9996\u9875");
                return;
            default:
                AppUtil.showInfoToast("\u5df2\u4ece\u9996\u9875\u4e2d\u79fb\u9664");
                return;
        }
    }
}
