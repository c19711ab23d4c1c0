/*
 * Runs one fixed UI or startup action per instance, chosen by taskType. Case 0 loads five bundled
 * host lists into the ad host database through AdHostLoader, synchronously on the calling thread,
 * then logs the total row count. Other cases show a toast (task already in the download list, the
 * daily download limit for non-members, or removed from favorites), reset MainActivity's
 * orientation, or post a change event on the default EventBus and then pop MainActivity's current
 * fragment.
 */
package app.adblock;

import android.content.pm.ActivityInfo;
import android.util.Log;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.adblocker.db.AdHostDatabase;

import app.license.AppUtil;

import org.greenrobot.eventbus.EventBus;

import searchengine.CollectionChangedEvent;

import app.useragent.BookmarkChangedEvent;

public final class AdBlockInitTask implements Runnable {
    public final int taskType;

    public AdBlockInitTask(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                String str = "AdBlockManager";
                Log.e(str, "开始加载广告host列表");
                // Each list keeps only the lines that start with its own prefix, and its key
                // guards a one-time load, so a list already recorded as loaded is skipped.
                AdHostLoader.loadHostsFromRaw(2131820544, "0.0.0.0", "adblockserverlist1");
                AdHostLoader.loadHostsFromRaw(2131820545, "0.0.0.0", "adblockserverlist2");
                AdHostLoader.loadHostsFromRaw(2131820546, "0.0.0.0", "adblockserverlist3");
                AdHostLoader.loadHostsFromRaw(2131820547, ":::::", "adblockserverlist4");
                AdHostLoader.loadHostsFromRaw(2131820548, "||", "adblockserverlist5");
                // The logged total covers all five lists and any rows already stored.
                Log.e(str, "共" + AdHostDatabase.getInstance().getAdHostDao().count());
                return;
            case 1:
                AppUtil.showInfoToast("任务已存在下载列表中");
                return;
            case 2:
                AppUtil.showErrorToast("非会员每日仅可下载5次");
                return;
            case 3:
                // Unspecified hands orientation back to the system. Cases 3 to 6 need MainActivity.instance to be set.
                MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                return;
            case 4:
                MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                return;
            case 5:
                // The event is posted before the fragment is popped, so subscribers hear of the
                // change first.
                EventBus.getDefault().post(new CollectionChangedEvent());
                MainActivity.instance.popFragment();
                return;
            case 6:
                EventBus.getDefault().post(new BookmarkChangedEvent());
                MainActivity.instance.popFragment();
                return;
            default:
                // Every taskType outside 0 to 6 shows this toast.
                AppUtil.showInfoToast("已从收藏中移除");
        }
    }
}
