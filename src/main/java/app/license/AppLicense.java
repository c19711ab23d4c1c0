/*
 * Derives license and quota state from values in PrefsStore. A stored id counts only when it
 * equals a NativeLib token built from the device's Android ID, the stored salt and the expiry
 * timestamp. isLicenseValid and getDailyDownloadLimit repeat the same check. buyByCode sends a
 * redeem request whose answer arrives asynchronously.
 */
package app.license;

import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.browser.ui.ChromeClient;

import com.example.nativelib.NativeLib;
import com.ixnotro.browser.YSApplication;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class AppLicense {
    public static boolean isLicenseValid() {
        PrefsStore prefsStore = PrefsStore.instance;
        String expiredTs = prefsStore.getString("exp_timestamp", "");
        String localProId = prefsStore.getString("localProId", (String) null);
        String saltId = prefsStore.getString("SaltId", (String) null);
        boolean isExpired;
        // A null saltId is concatenated as the text "null", so the token input still depends on
        // expiredTs.
        String expectedProId = NativeLib.getToken(getAndroidId(), saltId + expiredTs);
        long nowTs = System.currentTimeMillis() / 1000L;
        // Zero counts as no expiry. For example, exp 0 is valid at any time; with now 1500, exp
        // 2000 is valid and exp 1000 is not.
        long expiredEpochSec = AppUtil.parseLongOrZero(expiredTs);
        boolean proIdMatched = localProId != null && expectedProId != null && TextUtils.equals(localProId, expectedProId);
        // isExpired is set true only for a matching id whose expiry is zero or still ahead.
        if (proIdMatched && (expiredEpochSec == 0L || expiredEpochSec > nowTs)) {
            isExpired = true;
        } else {
            isExpired = false;
        }
        // The AllowMultiPlayer flag, true when unset, must also hold.
        return prefsStore.getBoolean("AllowMultiPlayer", true) && isExpired;
    }

    public static String getDlnaServerName() {
        String systemDeviceName = "";
        // device_name in Settings.Global is read only on API 25 and later. Otherwise, or when it
        // is blank, the model name is used, and a stored dlnaServerName overrides both.
        if (Build.VERSION.SDK_INT >= 25) {
            String rawDeviceName = Settings.Global.getString(YSApplication.instance.getContentResolver(), "device_name");
            if (rawDeviceName != null && !rawDeviceName.isEmpty()) {
                systemDeviceName = "示例投屏服务器-".concat(rawDeviceName);
            }
        }
        String fallbackName = systemDeviceName.isEmpty() ? "示例投屏服务器-" + Build.MODEL : systemDeviceName;
        return PrefsStore.instance.getString("dlnaServerName", fallbackName);
    }

    public static int getDownloadMaxCount() {
        int downloadMaxCount = PrefsStore.instance.prefs.getInt("DownloadMaxCount", 3);
        // Values outside 1..5 fall back to 3: 0 gives 3, 7 gives 3, 4 gives 4.
        if (downloadMaxCount <= 0 || downloadMaxCount > 5) {
            return 3;
        }
        return downloadMaxCount;
    }

    public static int getDailyDownloadLimit() {
        int maxCount;
        PrefsStore prefsStore = PrefsStore.instance;
        String expiredTs = prefsStore.getString("exp_timestamp", "");
        String localProId = prefsStore.getString("localProId", (String) null);
        String saltId = prefsStore.getString("SaltId", (String) null);
        String expectedProId = NativeLib.getToken(getAndroidId(), saltId + expiredTs);
        long nowTs = System.currentTimeMillis() / 1000L;
        long expiredEpochSec = AppUtil.parseLongOrZero(expiredTs);
        // Licensed devices get a fixed limit; others are reset to 5 on each new day
        if (localProId != null && expectedProId != null && TextUtils.equals(localProId, expectedProId)
                && (expiredEpochSec == 0L || expiredEpochSec > nowTs)) {
            maxCount = 10;
        } else {
            // Days are compared as yyyyMMdd strings. The first call on a new date stores that date
            // with a count of 5 and returns 5. Later calls that day return whatever
            // TodayLastDownloadCount holds, or 0 if it was never written.
            String todayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            String lastDate = prefsStore.getString("TodayLastDownloadDate", "");
            maxCount = prefsStore.prefs.getInt("TodayLastDownloadCount", 0);
            if (!todayFormat.equals(lastDate)) {
                prefsStore.putString2(todayFormat, "TodayLastDownloadDate");

                maxCount = 5;
                prefsStore.putInt2(5, "TodayLastDownloadCount");
            }
        }
        return maxCount;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(YSApplication.instance.getContentResolver(), "android_id");
    }

    public static void buyByCode(String cdKey, ResultCallback resultCallback) {
        String saltId = UUID.randomUUID().toString();
        // This device token uses an empty salt, unlike the stored-license check. A fresh random
        // UUID serves as saltId for each request.
        String token = NativeLib.getToken(getAndroidId(), "");
        String sign = NativeLib.getClientToken(saltId, token, cdKey);
        Request httpRequest = new Request.Builder().url("https://license.example:8001/android_router/buyByCode?sign=" + sign + "&saltId=" + saltId + "&deviceId=" + token + "&cdkey=" + Uri.encode(cdKey)).build();
        // enqueue returns at once; the call runs on OkHttp's threads, and its result is handled by
        // a ChromeClient built around resultCallback.
        new OkHttpClient().newCall(httpRequest).enqueue(new ChromeClient(resultCallback, 4));
    }
}
