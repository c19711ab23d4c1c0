/*
 * Launches MainActivity, picks up the service start it requested, and drives ForegroundService by
 * hand to check its restart mode and the foreground notification it posts. Robolectric records
 * started services instead of running them. The test therefore builds the service from the
 * captured intent, calls onStartCommand itself, and reads the channel from NotificationManager and
 * the notification from the service's shadow.
 */
package com.ixnotro.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The browser keeps a foreground service with its notification while it runs. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

    @Test
    public void launchStartsTheServiceWithItsNotification() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        // getNextStartedService pops the first recorded start, and the class-name check requires
        // that start to be the browser's own service.
        Intent started = shadowOf(a).getNextStartedService();
        assertNotNull(started);
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());

        ServiceController<ForegroundService> c = Robolectric.buildService(ForegroundService.class, started).create();
        ForegroundService service = c.get();
        // START_STICKY asks the system to recreate the service if it is killed while the browser
        // runs.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));

        NotificationManager nm = a.getSystemService(NotificationManager.class);
        // The channel is looked up by id through the activity's NotificationManager; the posted
        // notification must name the same id.
        assertNotNull(nm.getNotificationChannel("foreground_service_channel"));
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("foreground_service_channel", n.getChannelId());
        assertEquals("亚瑟浏览器运行中", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("亚瑟浏览器后台运行中", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
