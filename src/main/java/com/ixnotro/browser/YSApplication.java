/*
 * Application setup. The static instance is set in every process, while the rest runs only in the
 * main process, whose name equals the package name. That rest covers crash reporting, Glide over
 * OkHttp, a network callback, a check of the stored license values, an ad-block init task, and a
 * local file server rooted at filesDir on port 9527.
 */
package com.ixnotro.browser;

import app.adblock.AdBlockInitTask;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.LocalFileServer;
import app.license.NetworkChangeListener;
import app.license.PrefsStore;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.example.nativelib.NativeLib;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;

import app.concurrent.QueueBase;

public class YSApplication extends Application {

    public static YSApplication instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        // instance is set before the process check, so other processes of the app can still use
        // it.
        instance = this;

        // The process name is found by matching this pid among the running processes. If no match
        // is found, processName stays null and the equals check below skips all setup.
        int currentPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String processName = null;
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                    if (processInfo.pid == currentPid) {
                        processName = processInfo.processName;
                        break;
                    }
                }
            }
        }

        if(getPackageName().equals(processName)){
            // 配置 Bugly
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
            // The Android id serves as both the crash-report channel and the user id.
            CrashReport.setAppChannel(getApplicationContext(), AppLicense.getAndroidId());
            CrashReport.setUserId(getApplicationContext(), AppLicense.getAndroidId());

            // 初始化glide，使用 OkHttp 加载网络图片
            Glide glide = Glide.get(this);
            try {
                OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                // Routes GlideUrl loads through the OkHttp client. If this throws, Glide keeps its
                // default loader.
                glide.getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //网络监听处理
            if (AppUtil.networkCallback == null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
                // 注册网络回调，监听网络状态变化
                AppUtil.networkCallback = new NetworkChangeListener();
                connectivityManager.registerNetworkCallback(request, AppUtil.networkCallback);
            }

            //检查过期
            PrefsStore prefs = PrefsStore.instance;
            String expTimestamp = prefs.getString("exp_timestamp", "");
            String localProId = prefs.getString("localProId", null);
            String saltId = prefs.getString("SaltId", null);

            // The stored localProId must equal a token recomputed from the Android id and SaltId
            // concatenated with exp_timestamp. It therefore matches only on the same device with
            // the same stored values; a missing SaltId enters the concatenation as the text
            // "null".
            String newLocalProId = NativeLib.getToken(AppLicense.getAndroidId(), saltId + expTimestamp);
            long nowTimestamp = System.currentTimeMillis() / 1000L;
            long expTimestampLong = AppUtil.parseLongOrZero(expTimestamp);

            if (localProId != null && newLocalProId != null && TextUtils.equals(localProId, newLocalProId)) {
                // A parsed timestamp of 0 means no expiry. Otherwise it must be later than now in
                // seconds, so a stored timestamp earlier than the current time grants nothing.
                if (expTimestampLong == 0 || expTimestampLong > nowTimestamp) {

                    // A non-empty timestamp that parses to 0 makes putString2 run with an empty
                    // string for each of the three keys. buyByCode still runs on this launch,
                    // because this happens inside the granted branch.
                    if (!TextUtils.equals("", expTimestamp) && expTimestampLong == 0L) {
                        prefs.putString2("", "localProId");
                        prefs.putString2("", "SaltId");
                        prefs.putString2("", "exp_timestamp");
                    }

                    AppLicense.buyByCode("*", null);
                }
            }

            //初始化广告替换
            QueueBase.globalQueue.post(new AdBlockInitTask(0));

            //开启当前应用内的网页服务器
            LocalFileServer localServer = LocalFileServer.instance;
            // rootDir has to be set before start, since the server serves files from it.
            localServer.rootDir = instance.getFilesDir();
            try {
                // If start throws IOException, the failure is logged and onCreate returns. Nothing
                // else follows the server start either way except the success log.
                localServer.start(9527, true);
            } catch (IOException e) {
                Log.e("YSApplication","静态服务开启失败");
                return;
            }
            Log.e("YSApplication","静态服务开启成功");
        }


    }

}
