/*
 * Keeps the single download queue and decides which tasks may run. Concurrency, 4G permission and
 * network type are read at construction and refreshed by EventBus handlers on the main thread.
 * Each change posts a QueueAction to taskQueue, where updateQueue pauses or starts tasks. The
 * constructor's record load and every listener notification are posted to that same queue. addTask
 * sorts a new URL by its form, probing unrecognised links with a HEAD request before handing them
 * to an ActionCallback. Group names for sorting downloads are kept as one joined preference
 * string.
 */
package app.download;

import app.download.ui.HttpHolder;

import app.browser.ui.ActionCallback;
import app.browser.ui.CancelClickListener;

import app.license.AgentMenu;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.Allow4GChangedEvent;
import app.license.BiResultCallback;
import app.license.MaxConcurrencyChangedEvent;
import app.license.NetworkChangedEvent;
import app.license.PrefsStore;

import app.adblock.AdBlockInitTask;
import app.concurrent.HandlerQueue;
import app.concurrent.QueueBase;
import app.player.VideoItem;
import app.mivavex.db.GroupNameDialogListener;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixnotro.browser.MainActivity;

import app.dialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import videocollection.StreamSniffCallback;

import recycler.BaseViewHolder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DownloadManager {
    /**
     * Written once under the class lock in getInstance; volatile, so a thread reading it outside
     * the lock never sees a partly built manager.
     */
    public static volatile DownloadManager instance;
    /**
     * Iterated by QueueAction kind 0, which casts each entry to DownloadGroupFragment and calls
     * registerListeners on it.
     */
    public final ArrayList listeners=new ArrayList();
    /**
     * Raw list of DownloadTask; its order decides which tasks updateQueue pauses or starts first.
     */
    public final ArrayList queue=new ArrayList();
    public final QueueBase taskQueue;
    /**
     * Upper bound on tasks with status 1, enforced by updateQueue and by TaskQueueAction kind 2.
     */
    public int maxConcurrent;
    public boolean allow4G;
    /**
     * True only when AppUtil.getNetworkType() returned 2; together with a false allow4G it makes
     * updateQueue halt downloads.
     */
    public boolean onMobileNetwork;

    public DownloadManager() {
        HandlerQueue handlerQueue = QueueBase.mainQueue;

        taskQueue = new HandlerQueue("downloadQueue");

        maxConcurrent=3;
        allow4G=true;
        onMobileNetwork=false;

        EventBus f = EventBus.getDefault();
        // Registers the three @Subscribe handlers below, which are delivered on the main thread.
        f.register(this);

        // The defaults set above are replaced at once from the license and preferences.
        maxConcurrent = AppLicense.getDownloadMaxCount();
        allow4G = PrefsStore.instance.getBoolean("Allow4GDownload", true);
        onMobileNetwork = AppUtil.getNetworkType() == 2;
        // Kind 4 takes QueueAction's default branch: it loads saved .rd records into queue,
        // applies updateQueue and notifies listeners, all on taskQueue rather than the caller's
        // thread.
        taskQueue.post(new QueueAction(this, 4));
    }

    /**
     * Splits on the literal "><-><", which holds no regex metacharacters. For example, stored
     * "A><-><B" gives ["我的下载", "A", "B"]; with nothing stored the list is just ["我的下载"].
     */
    public static ArrayList getGroupNames() {
        String stored = PrefsStore.instance.getString("downloadGroupNames", null);

        ArrayList groups = new ArrayList();
        if (stored != null) {
            String[] groupList = stored.split("><-><");
            groups.addAll(Arrays.asList(groupList));
        }

        // remove drops the first copy of the fixed name, so after add(0, …) it sits at the front
        // whether or not it was stored.
        groups.remove("我的下载");
        groups.add(0, "我的下载");

        return groups;
    }

    /**
     * The unlocked check skips synchronisation once the instance exists; the locked check stops
     * two threads from both constructing one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                   instance=new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Joins names with "><-><" and no trailing separator, the inverse of getGroupNames: ["A","B"]
     * becomes "A><-><B". A name containing the separator would be read back as several names.
     * Entries must be CharSequence, or the cast fails.
     */
    public static void saveGroupNames(ArrayList groups) {
        PrefsStore store = PrefsStore.instance;

        StringBuilder sb = new StringBuilder();
        Iterator it = groups.iterator();
        if (it.hasNext()) {
            while (true) {
                sb.append((CharSequence) it.next());
                if (!it.hasNext()) {
                    break;
                }
                sb.append((CharSequence) "><-><");
            }
        }
        String joined = sb.toString();
        store.putString2(joined, "downloadGroupNames");
    }

    /**
     * Builds a dialog with one title field; the confirm button gets a GroupNameDialogListener
     * holding that field and biResultCallback.
     */
    public static void showNewGroupDialog(BiResultCallback biResultCallback) {
        AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.instance);
        builder.setTitle("新建组");

        LinearLayout layout = new LinearLayout(MainActivity.instance);
        layout.setOrientation(1);
        int dp20 = AppUtil.dpToPx(20.0f);
        int dp10 = AppUtil.dpToPx(10.0f);
        layout.setPadding(dp20, dp10, dp20, 0);

        EditText editText = new EditText(MainActivity.instance);
        editText.setTextSize(15.0f);
        editText.setHint("标题");
        layout.addView(editText);

        builder.setView(layout);
        builder.setPositiveButton("确定", new GroupNameDialogListener(editText, biResultCallback, 1));
        builder.setNegativeButton("取消", new CancelClickListener(16));

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is not shown here; it is handed to AppUtil.focusAndShowKeyboard together with
        // the field.
        AppUtil.focusAndShowKeyboard(editText, dialog);
    }

    /**
     * Does nothing for a null or empty selection. The menu holds a label, a new-group entry backed
     * by GroupMoveCallback and a separator. Then comes one ActionCallback entry for each name from
     * getGroupNames, with the fixed group first.
     */
    public static void showMoveDialog(List list, View anchorView, BaseViewHolder holder) {
        if (list == null || list.isEmpty()) {
            return;
        }
        AgentMenu menu = new AgentMenu();
        menu.addText(-1, "移动到...");
        menu.addItem("新建组", 2131231181, 0, new GroupMoveCallback(list));
        menu.addSeparator();

        ArrayList groupNames = getGroupNames();
        Iterator it = groupNames.iterator();
        while (it.hasNext()) {
            String groupName = (String) it.next();
            menu.addItem(groupName, 2131231175, 0, new ActionCallback(list, groupName, 1));
        }

        // Opens at the last touch point inside the holder's item view when a holder is given,
        // otherwise above anchorView.
        if (holder != null) {
            menu.showAtPosition(holder.itemView, holder.touchX, holder.touchY);
        } else {
            menu.showAboveView(anchorView);
        }
    }

    /**
     * Stops before any request when the daily limit is zero or below. Otherwise startDownload gets
     * true for URLs that look like playlists and false for a null URL. Links matching neither are
     * passed to StreamSniffCallback after a HEAD request.
     */
    public final void addTask(VideoItem item) {
        int dailyDownloadLimit = AppLicense.getDailyDownloadLimit();
        if (dailyDownloadLimit <= 0) {
            QueueBase.mainQueue.post(new AdBlockInitTask(2));
            return;
        }

        ActionCallback callback = new ActionCallback(this, item, 2);

        String videoUrl = item.url;
        String refererUrl = item.mainFrameUrl;

        OkHttpClient httpClient = HttpHolder.httpClient;

        if ( videoUrl == null) {
            callback.startDownload(false);
        }
        else {
            // Matching uses Locale.ROOT lower case and only the end of the string, so "a.M3U8"
            // matches, but "a.m3u8?t=1" does not and falls through to the HEAD probe.
            String lowerUrl = videoUrl.toLowerCase(Locale.ROOT);
            if (lowerUrl.endsWith ( ".m3u8")  ||
                    lowerUrl.endsWith (".hls")  ||
                    lowerUrl.endsWith (".m3u")){
                callback.startDownload(true);
            }
            else if (lowerUrl.startsWith ("data:")  &&
                    (lowerUrl.contains ("mpegurl")  || lowerUrl.contains ("m3u")
                            || lowerUrl.contains ("hls") )){
                callback.startDownload(true);
            }
            else if (lowerUrl.startsWith ("data:")  || lowerUrl.startsWith ("blob:")) {
                // Only http(s) reaches the download tasks; other data and blob links are refused.
                AppUtil.showErrorToast("下载失败");
            }
            else {
                // Not recognisable from the URL; let the response decide
                Request.Builder requestBuilder = new Request.Builder().url(videoUrl).head();
                // item.mainFrameUrl, when non-empty, is sent as the Referer.
                if (refererUrl != null && !refererUrl.isEmpty()) {
                    requestBuilder.addHeader("Referer", refererUrl);
                }
                Request request = requestBuilder.build();

                // Receives both the lower-cased and the original URL; the request itself uses the
                // original.
                StreamSniffCallback sniffCallback = new StreamSniffCallback(lowerUrl, callback, videoUrl);

                // enqueue returns at once; the response reaches sniffCallback later on an OkHttp
                // worker thread.
                HttpHolder.httpClient.newCall(request).enqueue(sniffCallback);
            }
        }
    }

    /**
     * Re-reads the preference rather than taking a value from the event, then re-applies limits on
     * taskQueue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allow4GDownloadChanged(Allow4GChangedEvent event) {
        allow4G = PrefsStore.instance.getBoolean("Allow4GDownload", true);
        QueueAction action = new QueueAction(this, 3);
        taskQueue.post(action);
    }

    /**
     * Only posts; listeners are called later on taskQueue by QueueAction kind 0.
     */
    public final void notifyListeners() {
        QueueAction action=new QueueAction(this,0);
        taskQueue.post(action);
    }

    // On a mobile network without 4G permission, running and waiting tasks get pauseOnMobileNetwork();
    // otherwise running tasks are trimmed or topped up to maxConcurrent.
    public final void updateQueue() {
        // Checked first, so while this holds no task is started, whatever maxConcurrent allows.
        if (onMobileNetwork && !allow4G) {
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                DownloadTask task = (DownloadTask) iterator.next();
                int status = task.status;
                if (status == 1 || status == 0) {
                    task.pauseOnMobileNetwork();
                }
            }
            return;
        }

        // Collects status-1 tasks in queue order.
        ArrayList activeTasks = new ArrayList();
        Iterator iterator2 = queue.iterator();

        while (iterator2.hasNext()) {
            DownloadTask task = (DownloadTask) iterator2.next();
            if (task.status == 1) {
                activeTasks.add(task);
            }
        }

        // Pauses the earliest running tasks in queue order; for example, 5 running with
        // maxConcurrent 3 pauses the first 2.
        if (activeTasks.size() > maxConcurrent) {
            int excessCount = activeTasks.size() - maxConcurrent;
            for (int i = 0; i < excessCount; i++) {
                ((DownloadTask) activeTasks.get(i)).pause();
            }
        }
        else if (activeTasks.size() < maxConcurrent) {
            // Starts tasks with status 0 or 3 in queue order until the running count reaches the
            // limit. For example, 1 running with a limit of 3 starts the first two such tasks.
            Iterator iterator3 = queue.iterator();
            while (iterator3.hasNext()) {
                DownloadTask task = (DownloadTask) iterator3.next();
                int status = task.status;
                if (status == 0 || status == 3) {
                    task.start();
                    activeTasks.add(task);
                    if (activeTasks.size() == maxConcurrent) {
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void maximumConcurrencyChanged(MaxConcurrencyChangedEvent event) {
        maxConcurrent = AppLicense.getDownloadMaxCount();
        QueueAction action = new QueueAction(this, 3);
        taskQueue.post(action);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkChangedEvent(NetworkChangedEvent event) {
        // A network type of 2 is what this code treats as mobile.
        onMobileNetwork = AppUtil.getNetworkType() == 2;
        QueueAction action = new QueueAction(this, 3);
        taskQueue.post(action);
    }
}
