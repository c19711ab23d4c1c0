/*
 * One class behind many settings rows, chosen by kind. onResult builds the main list's rows, opens
 * sub-screens through MainActivity.replaceFragment, stores switch values in PrefsStore, and starts
 * or stops YSDlnaServer. call supplies row titles and switch states, and onUrlReceived is used
 * when an instance is the server's URL callback. Row-building kinds pair a title kind with a click
 * kind: kind 12 takes its title from call with kind 3, and a tap runs onResult with kind 4, which
 * opens DownloadSettingsFragment.
 */
package app.settings;

import android.text.TextUtils;

import com.example.nativelib.NativeLib;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.ysdlna.YSDlnaServer;

import app.concurrent.QueueBase;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.Job;
import app.license.PrefsStore;
import app.license.ResultCallback;
import app.search.SaveSearchTask;
import app.webview.WebSettingsFragment;

/** SettingsAdapter 使用的设置项处理者 */
public final class SettingActions implements ResultCallback, Job, YSDlnaServer.UrlCallback {
    /**
     * kind selects the behaviour. onResult and call use separate kind numbers, and unlisted kinds
     * fall through to each switch's default.
     */
    public final int kind;

    public SettingActions(int kind) {
        this.kind = kind;
    }

    /** 投屏服务收到链接后交给主线程处理 */
    @Override
    public void onUrlReceived(final String url) {
        QueueBase.mainQueue.post(new SaveSearchTask(url, 1));
    }

    /** 设置项点击、开关切换与初始化回调 */
    @Override
    public void onResult(final Object value) {
        switch (kind) {
            case 0:
                // Tap kinds use only the fact of the tap; the holder is cast but not read.
                SettingItemViewHolder holder0 = (SettingItemViewHolder)value;
                MainActivity.instance.replaceFragment(new PlaybackSettingsFragment());   // 播放设置
                break;
            case 2:
                SettingItemViewHolder holder2 = (SettingItemViewHolder)value;
                MainActivity.instance.replaceFragment(new GeneralSettingsFragment());       // 通用设置
                break;
            case 4:
                SettingItemViewHolder holder4 = (SettingItemViewHolder)value;
                MainActivity.instance.replaceFragment(new DownloadSettingsFragment());      // 下载设置
                break;
            case 6:
                SettingItemViewHolder holder6 = (SettingItemViewHolder)value;
                MainActivity.instance.replaceFragment(new WebSettingsFragment());           // 网页设置
                break;
            case 8:
                SettingItemViewHolder holder8 = (SettingItemViewHolder)value;
                MainActivity.instance.replaceFragment(new AboutSettingsFragment());         // 关于
                break;
            case 9:
                SettingItem item9 = (SettingItem)value;
                // Kinds 9 to 13 fill a fresh SettingItem with a title supplier, an icon and a
                // click handler.
                item9.title = new SettingActions(1);
                item9.iconRes = 2131231151;
                item9.onClick = new SettingActions(2);
                break;
            case 10:
                SettingItem item10 = (SettingItem)value;
                item10.title = new SettingActions(5);
                item10.iconRes = 2131231161;
                item10.onClick = new SettingActions(6);
                break;
            case 11:
                SettingItem item11 = (SettingItem)value;
                item11.title = new SettingActions(17);
                item11.iconRes = 2131231158;
                item11.onClick = new SettingActions(0);
                break;
            case 12:
                SettingItem item12 = (SettingItem)value;
                item12.title = new SettingActions(3);
                item12.iconRes = 2131231157;
                item12.onClick = new SettingActions(4);
                break;
            case 13:
                SettingItem item13 = (SettingItem)value;
                item13.title = new SettingActions(7);
                item13.iconRes = 2131231150;
                item13.onClick = new SettingActions(8);
                break;
            case 16:
                SettingItemViewHolder holder16 = (SettingItemViewHolder)value;
                MainActivity.instance.replaceFragment(new ProFragment());   // Pro
                break;
            case 18:
                boolean value18 = (Boolean)value;
                // Kinds 18 and 21 receive the switch's new Boolean state and store it under their
                // preference key.
                PrefsStore.instance.putBoolean2("PlayerPositionRecord", value18);
                break;
            case 21:
                boolean value21 = (Boolean)value;
                PrefsStore.instance.putBoolean2("AllowBackgroundPlay", value21);
                break;
            default:
                // Any kind not listed receives the server switch state; the static sReady is what
                // call kind 23 reports as the switch position.
                PlaybackSettingsFragment.sReady = (Boolean)value;

                if (PlaybackSettingsFragment.sReady) {
                    // A kind 25 instance is installed as the server's callback before start, so
                    // received URLs go to onUrlReceived.
                    YSDlnaServer.callback = new SettingActions(25);
                    YSDlnaServer.shared.start(AppLicense.getDlnaServerName());      // 启动视频服务
                } else {
                    YSDlnaServer.shared.stop();     // 停止视频服务
                }
                break;
        }
    }

    /** SettingsAdapter 绑定 UI 时取标题与开关状态 */
    @Override
    public Object call() {
        // Title kinds return fixed strings; state kinds return Booleans that SettingsAdapter casts
        // for the switch.
        switch (kind) {
            case 1:
                return "通用设置";
            case 3:
                return "下载设置";
            case 5:
                return "网页设置";
            case 7:
                return "关于";
            case 14:
                return "Pro高级版";
            case 15:
                final PrefsStore $_sharedInstance1 = PrefsStore.instance;

                String string1 = $_sharedInstance1.getString("exp_timestamp", "");
                String prefsDeviceId = $_sharedInstance1.getString("localProId", null);
                String prefsUserSalt = $_sharedInstance1.getString("SaltId", null);
                // Same license test as ProCallback kind 0. The stored id must match the token made
                // from the device id and the salt plus expiry, and the expiry in seconds must be 0
                // or in the future.
                String nativeToken = NativeLib.getToken(AppLicense.getAndroidId(), prefsUserSalt + string1);

                long timestamp = System.currentTimeMillis() / 1000L;
                long exp_timestamp = AppUtil.parseLongOrZero(string1);

                // For example, with now at 1000 s, an expiry of 0 or 1001 gives 已解锁 and 999 gives
                // 未解锁.
                return (prefsDeviceId != null && nativeToken != null && TextUtils.equals(prefsDeviceId, nativeToken) && (exp_timestamp == 0L || exp_timestamp > timestamp)) ? "已解锁" : "未解锁";
            case 17:
                return "播放设置";
            case 19:
                return "允许后台播放";
            case 20:
                final PrefsStore $_sharedInstance2 = PrefsStore.instance;
                // Background play counts as on when no value has been stored.
                return $_sharedInstance2.getBoolean("AllowBackgroundPlay", true);
            case 22:
                return "投屏服务器(电视模拟器)";
            case 23:
                // Reads the static flag set by the server switch, not a stored preference.
                return PlaybackSettingsFragment.sReady;
            case 26:
                return "播放器多开,边看边找";
            case 27:
                return AppLicense.isLicenseValid();
            case 28:
                return "默认静音播放";
            default:
                final PrefsStore $_sharedInstance3 = PrefsStore.instance;
                // Any kind not listed returns the mute preference, off by default.
                return $_sharedInstance3.getBoolean("PlayerMutePlay", false);
        }
    }
}
