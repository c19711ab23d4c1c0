/*
 * Serves many roles on the About settings screen, chosen by kind. Through call() it returns a row
 * label, a stored value or a computed membership status. Through onResult it handles a row click,
 * stores a switch state or fills a SettingItem. AboutSettingsFragment wires these instances into
 * rows, so each kind number must match the role its row expects. Kind 14 also posts an event after
 * saving, so subscribers can react to the change.
 */
package app.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;
import android.util.Log;

import com.example.nativelib.NativeLib;
import com.ixnotro.browser.MainActivity;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import app.browser.ui.ViewUtils;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.Allow4GChangedEvent;
import app.license.Job;
import app.license.PrefsStore;
import app.license.ResultCallback;
import app.search2.SessionInfo;

public final class AboutSettingsAction implements Job, ResultCallback {
    /**
     * Picks the branch in both onResult and call; a kind with no case of its own in a method falls
     * to that method's default.
     */
    public final int kind;

    public AboutSettingsAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Object value) {
        switch (kind) {
            case 4: {
                SettingItemViewHolder holder = (SettingItemViewHolder) value;
                // Click on the site row: opens the home page in a new tab, then leaves the
                // settings screens.
                MainActivity.instance.showTab(new SessionInfo("https://browser-home.example"));
                // A null name with the inclusive flag pops every back stack entry, which returns
                // to the main view.
                MainActivity.instance.getSupportFragmentManager().popBackStack(null, 1);
                return;
            }
            case 8: {
                SettingItemViewHolder holder = (SettingItemViewHolder) value;
                // Passes a fixed app-scheme link to AppUtil to open outside the settings screen.
                AppUtil.openUrlInBrowser("snssdk1128://user/profile/10000000000");
                return;
            }
            case 14: {
                // The value is the switch's new state. It is stored first, so the posted event is
                // seen after the preference already holds the new value.
                boolean enabled = (boolean) (boolean) value;
                PrefsStore.instance.putBoolean2("Allow4GDownload", enabled);
                EventBus.getDefault().post(new Allow4GChangedEvent());
                return;
            }
            case 17: {
                SettingItemViewHolder holder = (SettingItemViewHolder) value;
                // Opens the icon picker in place of the current fragment.
                MainActivity.instance.replaceFragment(new IconPickerFragment());
                return;
            }
            case 20: {
                boolean enabled = (boolean) (boolean) value;
                PrefsStore.instance.putBoolean2("AutoParseClipboard", enabled);
                return;
            }
            default: {
                // The default expects a SettingItem and wires it to SettingActions kinds 14, 15
                // and 16; any value that isn't a SettingItem throws ClassCastException.
                SettingItem item = (SettingItem) value;
                item.title = new SettingActions(14);
                item.subtitle = new SettingActions(15);
                item.iconRes = 2131231159;
                item.onClick = new SettingActions(16);
                return;
            }
        }
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                // Starts empty so that a failed package lookup yields an empty version string
                // instead of an exception.
                String versionName = "";
                try {
                    PackageManager manager = MainActivity.instance.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(MainActivity.instance.getPackageName(), 0);
                    versionName = info.versionName;
                } catch (Exception e) {
                    // The failure is logged and swallowed, and the empty default is returned.
                    Log.e("AboutSettingFragment", "\u8bfb\u53d6\u6587\u4ef6\u5931\u8d25", e);
                }
                return versionName;
            }
            case 1:
                return "App\u5907\u6848\u53f7";
            case 2:
                return "\u82cfICP\u59071234567890\u53f7";
            case 3:
                return "browser-home.example";
            case 5:
                return "QQ\u7fa4";
            case 6:
                return "\u5173\u6ce8\u7fa4\u4e3b\u6296\u97f3";
            case 7:
                return "\u4e9a\u745f\u6d4f\u89c8\u5668";
            case 9:
                return "\u6211\u7684\u8bbe\u5907\u7801";
            case 10:
                return "\u4e0b\u8f7d\u5e76\u53d1\u6570";
            case 11:
                // Concatenating with an empty string turns the numeric limit into its decimal
                // text, e.g. 3 becomes "3".
                return "" + AppLicense.getDownloadMaxCount();
            case 12:
                return "\u5141\u8bb8\u79fb\u52a8\u7f51\u7edc\u4e0b\u8f7d";
            case 13:
                // Boxed Boolean for the switch row; it is true when the key has never been
                // written.
                return PrefsStore.instance.getBoolean("Allow4GDownload", true);
            case 15:
                return "\u9ed8\u8ba4\u6d4f\u89c8\u5668\u8bbe\u7f6e";
            case 16:
                return "App\u56fe\u6807";
            case 18:
                return "\u81ea\u52a8\u89e3\u6790\u526a\u5207\u677f\u4e2d\u7684\u7f51\u5740";
            case 19:
                return PrefsStore.instance.getBoolean("AutoParseClipboard", true);
            case 21:
                return "\u5151\u6362\u7801\u6fc0\u6d3b";
            case 22:
                return "2.\u4e0b\u8f7d\u6587\u4ef6\u53ef\u5bfc\u51fa";
            // Membership status: rebuilds the token from the device id and the stored salt plus
            // expiry, then compares it with the stored local id.
            case 23: {
                PrefsStore prefs = PrefsStore.instance;
                String expTimestamp = prefs.getString("exp_timestamp", "");
                String localProId = prefs.getString("localProId", null);
                String saltId = prefs.getString("SaltId", null);
                // String concatenation: salt "abc" with expiry "123" gives "abc123", and a null
                // salt contributes the text "null".
                String token = NativeLib.getToken(AppLicense.getAndroidId(), saltId + expTimestamp);
                // Current time in seconds, for comparison with a seconds-based expiry value.
                long now = System.currentTimeMillis() / 1000;
                long parsed = AppUtil.parseLongOrZero(expTimestamp);
                // The status is locked if any piece is missing, the token differs, or a nonzero
                // expiry is at or before now. A parsed value of 0 skips the expiry test.
                if (localProId == null || token == null || !TextUtils.equals(localProId, token) || (parsed != 0 && parsed <= now)) {
                    return "\u4f1a\u5458\u6743\u76ca(\u672a\u89e3\u9501)";
                }
                // A matching token with empty expiry text counts as unlocked with no end date.
                if (expTimestamp.isEmpty()) {
                    return "\u4f1a\u5458\u6743\u76ca(\u5df2\u6c38\u4e45\u89e3\u9501)";
                }
                // A 10-digit timestamp is in seconds
                long millis = expTimestamp.length() == 10 ? parsed * 1000 : parsed;
                // Formats with the default locale and time zone, to minute precision.
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
                return ViewUtils.join("\u4f1a\u5458\u6743\u76ca(", date, " \u5230\u671f)");
            }
            case 24:
                return "\u6062\u590d\u8d2d\u4e70";
            case 25:
                return "3.\u652f\u6301\u591a\u64ad\u653e\u5668\u89c6\u9891\u64ad\u653e";
            case 26:
                return "\u5151\u6362\u7801\u8bf4\u660e\uff1a\n\n\u6c38\u4e45\u5151\u6362\u7801\uff1a\n1\u300158\u5143\u4e00\u4e2a\uff0c\u53ef\u4ee5\u4e00\u76f4\u4f7f\u7528\uff0c\u5df2\u6fc0\u6d3b\u4e24\u53f0\u8bbe\u5907\u540e\uff0c\u5151\u6362\u7801\u4e00\u661f\u671f\u53ea\u80fd\u5151\u6362\u4e00\u6b21\u3002\n2\u3001\u4e00\u4e2a\u5151\u6362\u7801\u53ef\u4ee5\u540c\u65f6\u4fdd\u63012\u53f0\u8bbe\u5907\u4e3a\u4f1a\u5458\u72b6\u6001\uff0c\u8d85\u8fc7\u5c31\u4f1a\u9876\u6389\u6700\u5148\u6fc0\u6d3b\u7684\u8bbe\u5907\u3002\n3\u3001\u5df2\u6fc0\u6d3b\u8bbe\u5907\u5378\u8f7d\u91cd\u88c5\u540e\u76f4\u63a5\u70b9\u51fb\u6062\u590d\u8d2d\u4e70\u6216\u8005\u518d\u6b21\u5151\u6362\u90fd\u80fd\u6062\u590d\u4f1a\u5458\u6807\u8bc6\uff0c\u4e14\u4e0d\u5f71\u54cd\u5151\u6362\u6b21\u6570\u3002\n\n\u975e\u6c38\u4e45\u5151\u6362\u7801:\n1\u65e5\u5151\u6362\u7801\uff082\u5143\uff09\uff0c7\u65e5\u5151\u6362\u7801\uff085\u5143\uff09\u300130\u65e5\u5151\u6362\u7801\uff0810\u5143\uff09\u53ef\u4ee5\u6fc0\u6d3b1\u53f0\u8bbe\u5907\uff0c\u5378\u8f7d\u91cd\u88c5\u540e\u76f4\u63a5\u70b9\u51fb\u6062\u590d\u8d2d\u4e70\u5373\u53ef\u6062\u590d\u4f1a\u5458\u6743\u76ca\u3002\n\n\u7531\u4e8e\u6682\u672a\u5bf9\u63a5\u652f\u4ed8\u5b9d\u5fae\u4fe1SDK\uff0c\u5151\u6362\u7801\u53ef\u5728\u95f2\u9c7c\u5e97\u94fa\u6216\u8005QQ\u7fa4\u76f4\u63a5\u627e\u7fa4\u4e3b\u76f4\u63a5\u8d2d\u4e70\u3002\n\u5151\u6362\u7801\u662f\u6fc0\u6d3b\u4f1a\u5458\u7684\u552f\u4e00\u9014\u5f84\u3001\u4e0d\u8bb0\u540d\u3001\u4e0d\u6302\u5931\uff0c\u8bf7\u59a5\u5584\u4fdd\u7ba1\u597d\u5151\u6362\u7801\u3002";
            case 27:
                return "1.\u6bcf\u65e5\u4e0b\u8f7d\u6b21\u6570\u65e0\u9650\u5236";
            default:
                // Returned for any kind without its own case, including numbers not listed above.
                return "\u6fc0\u6d3b\u65b9\u5f0f";
        }
    }
}
