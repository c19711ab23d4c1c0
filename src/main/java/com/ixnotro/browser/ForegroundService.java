/*
 * Keeps the app running as a foreground service. onCreate registers the notification channel on
 * Android 8.0 and later. Each start command builds an ongoing notification under a fixed channel
 * id and promotes the service with it. Failures in either step are only printed.
 */
package com.ixnotro.browser;

import app.browser.ui.CompatHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class ForegroundService extends Service {

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = CompatHelper.createForegroundChannel();
                NotificationManager manager = getSystemService(NotificationManager.class);
                manager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // On Android 8.0 and later a notification only posts to a registered channel, so this
            // id has to match the channel created in onCreate.
            Notification notification = new NotificationCompat.Builder(this, "foreground_service_channel")
                    .setContentTitle("亚瑟浏览器运行中").setContentText("亚瑟浏览器后台运行中").setSmallIcon(R.drawable.icon_browser).setPriority(0).setOngoing(true).build();
            startForeground(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again, possibly with a null intent; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service only runs through start
        // commands.
        return null;
    }

}
