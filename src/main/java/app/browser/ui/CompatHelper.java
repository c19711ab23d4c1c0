/*
 * Wraps single platform calls in static methods. They read the first two components of a color,
 * build a notification channel with a fixed id and name, create and enqueue job work items, fetch
 * a job engine's binder and set a configuration's color mode.
 */
package app.browser.ui;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.IBinder;

public abstract class CompatHelper {
    /**
     * Component indices follow the color's own color space, so index 0 is red only for RGB spaces.
     */
    public static float red(Color color) {
        return color.getComponent(0);
    }

    public static float green(Color color) {
        return color.getComponent(1);
    }

    public static NotificationChannel createForegroundChannel() {
        // 3 = default importance
        return new NotificationChannel("foreground_service_channel", "Foreground Service Channel", 3);
    }

    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static IBinder getBinder(android.app.job.JobServiceEngine engine) {
        return engine.getBinder();
    }

    public static void enqueue(JobScheduler scheduler, JobInfo info, JobWorkItem item) {
        scheduler.enqueue(info, item);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
