/*
 * Carries out one action picked by an integer code in a single run() switch, using two untyped
 * slots (a target and an argument) that each branch casts to the types it expects. Many branches
 * do blocking Room work on the calling thread: database writes, downloading an update package, or
 * listing offline files. They then post a follow-up Runnable to QueueBase.mainQueue, which carries
 * the result or a completion signal back to a fragment, activity or callback. Some codes are only
 * those follow-ups: a background branch builds a new ActionTask with another code, such as 4, 18
 * or 29, and posts it to the main queue. Other branches update views or download-manager state
 * directly.
 */
package tasks;

import app.browser.ui.DeferredCall;
import app.browser.ui.ActionRunnable;
import app.browser.ui.ChromeClient;
import app.browser.ui.CallbackRouter;
import app.browser.ui.UiTask;
import app.browser.ui.ViewUtils;

import app.collection.CollectionFragment;
import app.collection.ActionCallback;
import app.collection.FragmentCallback;
import app.collection.CollectionFilter;
import app.collection.DispatchFunction;

import adblock.QueryTask;
import adblock.AdHostInsertTransaction;
import adblock.RoomQueryFunction;

import collection.ui.DeleteCallback;

import app.videohistory.ui.ItemRemoveAction;

import app.videohistory.db.ValuePair;

import app.mivavex.db.M3u8Callback;
import app.mivavex.db.CollectionEntry;
import app.mivavex.db.DispatchAction;
import app.mivavex.db.WebDbOperation;
import app.mivavex.db.AddColumnMigration;
import app.mivavex.db.EventRunnable;

import history.ui.HistoryFragment;
import history.ui.HistoryItemClickAction;
import history.ui.FragmentRefresher;

import app.history.WebHistoryTrimmer;
import app.history.FileSession;
import app.history.HistoryItem;

import offline.files.OfflineFileListFragment;
import offline.files.MhtFileFilter;

import app.download.ui.DownloadGroupFragment;
import app.download.ui.CompletedListFragment;
import app.download.ui.FileDetailFragment;
import app.download.ui.GroupSection;
import app.download.ui.TaskComparator;
import app.download.ui.TaskResultHandler;
import app.download.ui.FfmpegMergeTask;

import app.download.DownloadTask;
import app.download.DownloadManager;
import app.download.DownloadListener;
import app.download.M3u8DownloadTask;

import app.collection.db.CallbackAdapter;
import app.collection.db.SessionState;
import app.collection.db.HomeCollectionItem;

import app.license.AppUtil;
import app.license.PrefsStore;
import app.license.CancelCallback;

import app.concurrent.QueueBase;

import app.browser.web.CollectionTask;
import app.browser.web.MenuItem;

import videocollection.StreamSniffCallback;

import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.MainAlertCell;
import com.ixnotro.browser.YSApplication;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase_Impl;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;
import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase;
import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase_Impl;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;
import com.ixnotro.browser.home.db.HomeCollectionDatabase_Impl;
import com.ixnotro.browser.tool.LoadingHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Runs one of several actions, chosen by {@code kind}, on a target and an argument.
 */
public final class ActionTask implements Runnable {
    /**
     * Chooses the branch in run(): codes 0 through 28 each have their own case, and every other
     * value, including the 29 that case 27 posts, falls to the default branch.
     */
    public final int kind;

    /**
     * The object acted on. Its runtime type must match what the chosen branch casts it to, or
     * run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Second input. Its expected type also depends on kind, and several branches use it as the
     * callback posted back to the main queue.
     */
    public final Object argument;

    /**
     * Argument order is (target, argument, kind), while the fields are declared kind first;
     * callers such as cases 6, 17 and 27 follow this order when they post follow-up tasks.
     */
    public ActionTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Dispatches on kind and returns from each case. The blocking branches (database, network,
     * file listing) must run off the main thread, and the branches that touch views must run on
     * it, so each code must be submitted to the matching executor.
     */
    @Override
    public final void run() {
        // 8 is the value of View.GONE. Cases 18 and 19 use it when hiding an empty view.
        int gone = 8;
        // Counts successful copies in case 3. Case 6 passes it unchanged, so it is 0 there.
        int count = 0;
        switch (this.kind) {
            case 0:
                ActionHelper.onCancel((ActionHelper.Entry) this.target, (TaskListener) this.argument);
                return;
            case 1:
                ActionHelper.openUrl((String) this.target, (TaskListener) this.argument);
                return;
            case 2:
                MainActivity mainActivity = MainActivity.instance;
                MainActivity _this = (MainActivity) this.target;
                _this.getClass();
                Intent intent = (Intent) this.argument;
                // Single shared item: the URI comes from the EXTRA_STREAM extra of the intent, and
                // the UI follow-up (UiTask mode 0) is posted only if copySharedUri reports
                // success.
                if (_this.copySharedUri((Uri) intent.getParcelableExtra("android.intent.extra.STREAM"))) {
                    QueueBase.mainQueue.post(new UiTask(_this, 0));
                }
                return;
            case 3:
                MainActivity mainActivity2 = MainActivity.instance;
                MainActivity _this2 = (MainActivity) this.target;
                _this2.getClass();
                // Multiple shared items: every URI is tried even after a failure. For example, 3
                // URIs with 2 successful copies give count 2, and UiTask mode 1 is posted once; if
                // none succeed, nothing is posted.
                Iterator it = ((ArrayList<Uri>) this.argument).iterator();
                while (it.hasNext()) {
                    if (_this2.copySharedUri((Uri) it.next())) {
                        count++;
                    }
                }
                if (count > 0) {
                    QueueBase.mainQueue.post(new UiTask(_this2, 1));
                }
                return;
            case 4:
                ChromeClient webActionCallback = (ChromeClient) this.target;
                MainActivity activity = (MainActivity) webActionCallback.target;
                // 8 is View.GONE, so the web container is hidden before the downloaded package is
                // handed to AppUtil.installApk. This branch is the main-queue follow-up that case
                // 6 posts.
                activity.webContainer.setVisibility(8);
                AppUtil.installApk((File) this.argument);
                return;
            case 5:
                MainAlertCell mainAlertCell = (MainAlertCell) this.target;
                ImageView imageView = mainAlertCell.iconView;
                MenuItem menuItem = (MenuItem) this.argument;
                // Switches the cell to the menu item's alternate icon and label.
                imageView.setImageResource(menuItem.altIconRes);
                mainAlertCell.titleView.setText(menuItem.altLabel);
                return;
            case 6:
                // Download the update package, reporting progress on the main queue.
                String url = (String) this.target;
                ChromeClient callback6 = (ChromeClient) this.argument;
                try {
                    // The cast to HttpURLConnection throws for a URL that does not open an HTTP
                    // connection; that exception and any I/O failure land in the catch below.
                    URLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.connect();
                    // getContentLength returns -1 when the length is unknown. In that case the
                    // progress block below is skipped, and only the final success or failure is
                    // posted.
                    int contentLength = urlConnection.getContentLength();
                    InputStream inputStream = urlConnection.getInputStream();
                    File apkFile = new File(YSApplication.instance.getFilesDir(), "update.apk");
                    // Removes any earlier package file before writing, so a partial earlier
                    // download is never reused.
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    // try-with-resources closes both the network stream and the file stream, even
                    // when a read or write throws.
                    try (inputStream; FileOutputStream fos = new FileOutputStream(apkFile)) {
                        byte[] buffer = new byte[4096];
                        long downloaded = 0L;
                        int drop = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fos.write(buffer, 0, read);
                            downloaded += read;
                            if (contentLength > 0) {
                                // Percent done, computed in long so the product cannot overflow.
                                // For example, contentLength 10000 and downloaded 4096 give 409600
                                // / 10000 = 40. A post happens only when the percent changes, so
                                // at most about 101 progress updates reach the main queue, however
                                // many 4096-byte chunks are read.
                                int drop2 = (int) ((100L * downloaded) / contentLength);
                                if (drop2 != drop) {
                                    QueueBase.mainQueue.post(new DeferredCall(callback6, drop2, count));
                                    drop = drop2;
                                }
                            }
                        }
                    }
                    // On success, the main thread runs kind 4 with the finished file: it hides the
                    // web container and starts installation.
                    QueueBase.mainQueue.post(new ActionTask(callback6, apkFile, 4));
                    return;
                } catch (Exception unused6) {
                    // Any failure reports back through ActionRunnable with mode 0 (count is still
                    // 0 here) instead of propagating.
                    QueueBase.mainQueue.post(new ActionRunnable(callback6, count));
                    return;
                }
            case 7:
                VideoCollectionDatabase instance7 = VideoCollectionDatabase.getInstance();
                StreamSniffCallback streamSniffCallback = instance7.getVideoCollectionDao();
                streamSniffCallback.getClass();
                QueryTask queryTask = new QueryTask((String) this.target, 2);
                // Room's performBlocking arguments here are (database, readOnly=false,
                // inTransaction=true, block). The QueryTask built from the target string therefore
                // runs as a write in one transaction before the callback is posted.
                DBUtil.performBlocking((VideoCollectionDatabase_Impl) streamSniffCallback.url, false, true, queryTask);
                DeleteCallback callback7 = (DeleteCallback) this.argument;
                QueueBase.mainQueue.post(new ActionRunnable(callback7, 2));
                return;
            case 8:
                VideoHistoryDatabase instance8 = VideoHistoryDatabase.getInstance();
                ValuePair valuePair = instance8.getVideoHistoryDao();
                valuePair.getClass();
                // Same pattern as case 7, but against the video history database, with QueryTask
                // mode 4 and ActionRunnable mode 3 as the follow-up.
                QueryTask queryTask2 = new QueryTask((String) this.target, 4);
                DBUtil.performBlocking((VideoHistoryDatabase_Impl) valuePair.first, false, true, queryTask2);
                ItemRemoveAction itemRemoveAction = (ItemRemoveAction) this.argument;
                QueueBase.mainQueue.post(new ActionRunnable(itemRemoveAction, 3));
                return;
            case 9:
                ((CollectionFragment) this.target).hideLoading();
                AppUtil.shareFile((File) this.argument);
                return;
            case 10:
                M3u8Callback collectionDao = MivaVexDatabase.getInstance().getMivaVexDao();
                CollectionEntry collectionEntry = (CollectionEntry) this.target;
                collectionDao.getClass();
                // DispatchAction mode 1 on the given entry runs as one write transaction; only
                // after it completes is ActionRunnable mode 5 posted.
                DispatchAction dispatchAction = new DispatchAction(collectionDao, collectionEntry, 1);
                DBUtil.performBlocking((MivaVexDatabase_Impl) collectionDao.uniqueCallback, false, true, dispatchAction);
                CallbackRouter callbackRouter = (CallbackRouter) this.argument;
                QueueBase.mainQueue.post(new ActionRunnable(callbackRouter, 5));
                return;
            case 11:
                AddColumnMigration addColumnMigration = MivaVexDatabase.MIGRATION_1_2;
                ArrayList arrayList = new ArrayList();
                // Collects only the ids of the selected entries, in list order, to bind to the
                // delete statement.
                Iterator it3 = ((ArrayList<CollectionEntry>) this.target).iterator();
                while (it3.hasNext()) {
                    arrayList.add(Integer.valueOf(((CollectionEntry) it3.next()).id));
                }
                M3u8Callback collectionDao2 = MivaVexDatabase.getInstance().getMivaVexDao();
                collectionDao2.getClass();
                StringBuilder builder = ViewUtils.newStringBuilder("DELETE FROM MivaVex WHERE id IN (");
                int size = arrayList.size();
                // Adds one comma-separated "?" per id. For example, 3 ids produce "DELETE FROM
                // MivaVex WHERE id IN (?,?,?)", and the ids are bound through
                // AdHostInsertTransaction, so the SQL text depends only on the count.
                StringUtil.appendPlaceholders(builder, size);
                builder.append(")");
                String sb = builder.toString();
                AdHostInsertTransaction insertTransaction = new AdHostInsertTransaction(sb, arrayList, 2);
                DBUtil.performBlocking((MivaVexDatabase_Impl) collectionDao2.uniqueCallback, false, true, insertTransaction);
                FragmentCallback fragmentCallback = (FragmentCallback) this.argument;
                QueueBase.mainQueue.post(new ActionRunnable(fragmentCallback, 7));
                return;
            case 12:
                M3u8Callback collectionDao3 = MivaVexDatabase.getInstance().getMivaVexDao();
                CollectionEntry collectionEntry2 = (CollectionEntry) this.target;
                int id = collectionEntry2.id;
                collectionDao3.getClass();
                // Works by entry id alone, using WebDbOperation mode 0, and then posts
                // ActionRunnable mode 6.
                WebDbOperation webDbOperation = new WebDbOperation(id, 0);
                DBUtil.performBlocking((MivaVexDatabase_Impl) collectionDao3.uniqueCallback, false, true, webDbOperation);
                ActionCallback actionCallback = (ActionCallback) this.argument;
                QueueBase.mainQueue.post(new ActionRunnable(actionCallback, 6));
                return;
            case 13:
                M3u8Callback collectionDao4 = MivaVexDatabase.getInstance().getMivaVexDao();
                CollectionEntry collectionEntry3 = (CollectionEntry) this.target;
                collectionDao4.getClass();
                // Same as case 10 but with DispatchAction mode 0 and follow-up mode 8.
                DispatchAction dispatchAction2 = new DispatchAction(collectionDao4, collectionEntry3, 0);
                DBUtil.performBlocking((MivaVexDatabase_Impl) collectionDao4.uniqueCallback, false, true, dispatchAction2);
                CallbackRouter callbackRouter2 = (CallbackRouter) this.argument;
                QueueBase.mainQueue.post(new ActionRunnable(callbackRouter2, 8));
                return;
            case 14:
                HistoryFragment historyFragment = (HistoryFragment) this.target;
                historyFragment.getClass();
                FileSession fileSession = WebHistoryDatabase.getInstance().webHistoryDao();
                String keyword = (String) this.argument;
                // true ^ isEmpty is simply !isEmpty. TextUtils.isEmpty treats null as empty, so a
                // null keyword takes the paging path.
                boolean hasKeyword = true ^ TextUtils.isEmpty(keyword);
                List load = null;
                if (!hasKeyword) {
                    // A search ended: restart paging from the first page.
                    if (historyFragment.finished) {
                        historyFragment.page = 0;
                        historyFragment.finished = false;
                    }
                    // Pages hold 50 rows. For example, page 2 gives offset 100, and page is then
                    // incremented so the next plain call fetches the following 50.
                    int offset = historyFragment.page * 50;
                    fileSession.getClass();
                    WebDbOperation webDbOperation2 = new WebDbOperation(offset, 2);
                    // A read-only call (readOnly=true, no transaction) returns the page as a list.
                    load = (List) DBUtil.performBlocking((WebHistoryDatabase_Impl) fileSession.file, true, false, webDbOperation2);
                    historyFragment.page++;
                } else {
                    fileSession.getClass();
                    QueryTask queryTask3 = new QueryTask(keyword, 9);
                    // A keyword search returns its full result in one call and marks the list
                    // finished, so no further pages are fetched for it.
                    load = (List) DBUtil.performBlocking((WebHistoryDatabase_Impl) fileSession.file, true, false, queryTask3);
                    historyFragment.finished = true;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Groups items by local calendar day. LinkedHashMap keeps days in the order they
                // first appear in the query result; for example, two items on one day and one on
                // the next yield two keys with lists of sizes 2 and 1.
                LinkedHashMap<String, List<HistoryItem>> createTime = new LinkedHashMap<>();
                for (HistoryItem item : (List<HistoryItem>) load) {
                    String date = simpleDateFormat.format(new Date(item.timestamp));
                    List<HistoryItem> list1 = (List<HistoryItem>) createTime.get(date);
                    if (list1 == null) {
                        list1 = new ArrayList<>();
                        createTime.put(date, list1);
                    }
                    list1.add(item);
                }
                // Hands the raw list, the per-day map, and whether this was a search to the
                // fragment on the main queue.
                QueueBase.mainQueue.post(new CollectionTask(historyFragment, hasKeyword, load, createTime));
                return;
            case 15:
                HistoryFragment historyFragment2 = (HistoryFragment) this.target;
                FileSession fileSession2 = WebHistoryDatabase.getInstance().webHistoryDao();
                Long l = (Long) this.argument;
                fileSession2.getClass();
                // Removes web history using the Long argument, in one write transaction, and then
                // posts a refresh of the fragment.
                WebHistoryTrimmer webHistoryTrimmer = new WebHistoryTrimmer(l, 0);
                DBUtil.performBlocking((WebHistoryDatabase_Impl) fileSession2.file, false, true, webHistoryTrimmer);
                QueueBase.mainQueue.post(new FragmentRefresher(historyFragment2, 0));
                return;
            case 16:
                FileSession fileSession3 = WebHistoryDatabase.getInstance().webHistoryDao();
                HistoryItem historyItem = (HistoryItem) this.target;
                int id2 = historyItem.id;
                fileSession3.getClass();
                // Works by the item's id with WebDbOperation mode 1, then posts
                // HistoryItemClickAction through ActionRunnable mode 9.
                WebDbOperation webDbOperation3 = new WebDbOperation(id2, 1);
                DBUtil.performBlocking((WebHistoryDatabase_Impl) fileSession3.file, false, true, webDbOperation3);
                HistoryItemClickAction historyItemClickAction = (HistoryItemClickAction) this.argument;
                QueueBase.mainQueue.post(new ActionRunnable(historyItemClickAction, 9));
                return;
            case 17:
                OfflineFileListFragment offlineFileListFragment = (OfflineFileListFragment) this.target;
                offlineFileListFragment.getClass();
                // Lists files under filesDir/offline that pass MhtFileFilter, which is built from
                // the argument string. listFiles returns null if the directory is missing or
                // cannot be read, and case 18 handles that null.
                File[] find = new File(YSApplication.instance.getFilesDir(), "offline").listFiles(new MhtFileFilter((String) this.argument));
                // Sends the listing back to the main thread as kind 18, where the fragment's list
                // and views are updated.
                QueueBase.mainQueue.post(new ActionTask(offlineFileListFragment, find, 18));
                return;
            case 18:
                OfflineFileListFragment offlineFileListFragment2 = (OfflineFileListFragment) this.target;
                LoadingHUD loadingHUD = offlineFileListFragment2.loadingHud;
                if (loadingHUD != null) {
                    loadingHUD.dismiss();
                }
                List<File> files = offlineFileListFragment2.files;
                // The list is cleared and refilled in place rather than replaced, so the adapter
                // keeps working on the same list object.
                files.clear();
                File[] fileArr = (File[]) this.argument;
                if (fileArr != null) {
                    files.addAll(Arrays.asList(fileArr));
                }
                // 0 is View.VISIBLE: the empty view is shown only when no files were found,
                // including when the listing was null.
                offlineFileListFragment2.emptyView.setVisibility(files.isEmpty() ? 0 : gone);
                offlineFileListFragment2.adapter.notifyDataSetChanged();
                return;
            case 19:
                DownloadGroupFragment downloadGroupFragment = (DownloadGroupFragment) this.target;
                // All sections are removed first, so the rebuild never keeps stale groups, even
                // when tasks is null and nothing is added back.
                downloadGroupFragment.sectionAdapter.removeAllSections();
                String str = downloadGroupFragment.groupName;
                // A non-empty groupName on the fragment means filter mode: tasks are passed
                // through CollectionFilter, and the result goes into a single section.
                boolean filtering = str != null && !str.isEmpty();
                List<DownloadTask> tasks = (List<DownloadTask>) this.argument;
                boolean hasData = false;
                if (tasks != null) {
                    Stream stream = tasks.stream();
                    if (filtering) {
                        stream = stream.filter(new CollectionFilter(downloadGroupFragment, 1));
                    }
                    ArrayList<DownloadTask> sortedList = new ArrayList<>((List) stream.collect(Collectors.toList()));
                    // sortType 0 to 5 maps in reverse to comparator modes 5 down to 0, so sortType
                    // 2 uses TaskComparator(3). Any other value keeps the incoming order.
                    switch (downloadGroupFragment.sortType) {
                        case 0:
                            sortedList.sort(new TaskComparator(5));
                            break;
                        case 1:
                            sortedList.sort(new TaskComparator(4));
                            break;
                        case 2:
                            sortedList.sort(new TaskComparator(3));
                            break;
                        case 3:
                            sortedList.sort(new TaskComparator(2));
                            break;
                        case 4:
                            sortedList.sort(new TaskComparator(1));
                            break;
                        case 5:
                            sortedList.sort(new TaskComparator(0));
                            break;
                        default:
                            break;
                    }

                    LinkedHashMap grouped = new LinkedHashMap();
                    hasData = !sortedList.isEmpty();
                    if (filtering) {
                        // In filter mode, all matches go into one fixed-title section, regardless
                        // of their groups.
                        grouped.put("搜索结果", sortedList);
                    } else {
                        // Every known group gets a section, even when empty; new groups are saved.
                        ArrayList groupNames = DownloadManager.getGroupNames();
                        Iterator names = groupNames.iterator();
                        while (names.hasNext()) {
                            grouped.put((String) names.next(), new ArrayList());
                        }
                        boolean changed = false;
                        Iterator it2 = sortedList.iterator();
                        while (it2.hasNext()) {
                            DownloadTask task = (DownloadTask) it2.next();
                            // A task with a null or empty group name is put in a fixed default
                            // group name.
                            String groupName = (task.groupName == null || task.groupName.isEmpty()) ? "我的下载" : task.groupName;
                            // A group name seen for the first time is appended to the saved list.
                            // computeIfAbsent then creates its list, because the map was seeded
                            // before the name was added.
                            if (!groupNames.contains(groupName)) {
                                groupNames.add(groupName);
                                changed = true;
                            }
                            ((List) grouped.computeIfAbsent(groupName, new DispatchFunction(2))).add(task);
                        }
                        // Group names are saved at most once per rebuild, and only if a new name
                        // was added.
                        if (changed) {
                            DownloadManager.saveGroupNames(groupNames);
                        }
                    }
                    Iterator entries = grouped.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        GroupSection section = new GroupSection(downloadGroupFragment, (String) entry.getKey(), (List) entry.getValue(), filtering);
                        // Each section's expanded state is read from the preference "group_" plus
                        // its name, defaulting to expanded when nothing was stored.
                        boolean expanded = PrefsStore.instance.getBoolean("group_" + ((String) entry.getKey()), true);
                        section.expanded = expanded;
                        downloadGroupFragment.sectionAdapter.addSection(section);
                    }
                }
                downloadGroupFragment.sectionAdapter.notifyDataSetChanged();
                View emptyView = downloadGroupFragment.emptyView;
                if (emptyView != null) {
                    // The empty view shows only when there is no data and no filter is active; an
                    // empty search result keeps it hidden.
                    emptyView.setVisibility(!hasData && !filtering ? 0 : gone);
                }
                downloadGroupFragment.hideLoading();
                return;
            case 20:
                CompletedListFragment fileBrowserFragment = (CompletedListFragment) this.target;
                LoadingHUD loadingHUD2 = fileBrowserFragment.loadingHud;
                if (loadingHUD2 != null) {
                    loadingHUD2.dismiss();
                }
                List<File> allFiles = fileBrowserFragment.allFiles;
                // Same in-place refill as case 18, but this fragment has no empty view to toggle.
                allFiles.clear();
                File[] fileArr2 = (File[]) this.argument;
                if (fileArr2 != null) {
                    allFiles.addAll(Arrays.asList(fileArr2));
                }
                fileBrowserFragment.adapter.notifyDataSetChanged();
                return;
            case 21:
                ((FileDetailFragment) this.target).infoView.setText((String) this.argument);
                return;
            case 22:
                ((DownloadManager) this.target).listeners.remove((DownloadGroupFragment) this.argument);
                return;
            case 23:
                DownloadManager downloadManager = (DownloadManager) this.target;
                DownloadListener listener = (DownloadListener) this.argument;
                // The listener is added to the manager and then cast to DownloadGroupFragment, so
                // only that listener type may be passed with this code.
                downloadManager.listeners.add(listener);
                ((DownloadGroupFragment) listener).registerListeners();
                return;
            case 24:
                DownloadManager downloadManager2 = (DownloadManager) this.target;
                ((TaskResultHandler) this.argument).onResult(downloadManager2.queue);
                return;
            case 25:
                DownloadManager downloadManager3 = (DownloadManager) this.target;
                M3u8DownloadTask m3u8Task = (M3u8DownloadTask) this.argument;
                // The task goes through two status values, 2 and then 6. After each change it
                // saves its record and notifies, so listeners see both steps in order. The
                // manager's queue is updated last.
                m3u8Task.status = 2;
                m3u8Task.cancelCalls();
                m3u8Task.saveRecord();
                m3u8Task.notifyReady();
                m3u8Task.status = 6;
                m3u8Task.saveRecord();
                m3u8Task.notifyReady();
                downloadManager3.updateQueue();
                return;
            case 26:
                ((M3u8DownloadTask) this.target).writeIndex();
                ((FfmpegMergeTask) this.argument).run();
                return;
            case 27:
                HomeCollectionDatabase homeCollectionDatabase = (HomeCollectionDatabase) this.target;
                CallbackRouter callback = (CallbackRouter) this.argument;
                // Seeding uses the shared instance. The final read uses the database passed in as
                // target.
                HomeCollectionDatabase instance = HomeCollectionDatabase.getInstance();
                // Seed the default home shortcuts once.
                if (!PrefsStore.instance.getBoolean("HomeDefault", false)) {
                    Log.e("TAG", "getAll: ");
                    String[][] sites = new String[][]{
                        {"Google", "https://google.com/ncr", "https://www.gstatic.com/images/branding/searchlogo/ico/favicon.ico"},
                        {"百度", "https://m.baidu.com", "https://ms.bdstatic.com/se/static/wiseindex/img/favicon64_587c374.ico"},
                        {"重启人生", "https://liferestart.syaro.io/view/", ""},
                        {"帮小忙", "https://tool.browser.qq.com", "https://m4.publicimg.browser.qq.com/publicimg/nav/qbtool/home/qb_search.png"},
                        {"UC酷站", "https://hao.uc.cn/sjkz/index_sn", ""},
                        {"163", "https://163.com", "https://static.ws.126.net/www/logo/logo-ipad-icon.png"},
                        {"头条", "https://m.toutiao.com", "https://sf3-cdn-tos.douyinstatic.com/obj/eden-cn/uhbfnupkbps/toutiao_favicon.ico"},
                        {"139影视", "https://www.139ys.com", "https://www.139ys.com/template/mytheme/statics/img/favicon.ico"}
                    };
                    // The bound of 8 matches the number of rows in sites. Each row is (title, url,
                    // icon), and an empty icon string is stored as is.
                    for (int k = 0; k < 8; k++) {
                        String[] sitesArray = sites[k];
                        HomeCollectionItem homeCollectionItem = new HomeCollectionItem(sitesArray[1]);
                        homeCollectionItem.title = sitesArray[0];
                        homeCollectionItem.icon = sitesArray[2];
                        SessionState sessionState = HomeCollectionDatabase.getInstance().homeCollectionDao();
                        sessionState.getClass();
                        CallbackAdapter callbackAdapter = new CallbackAdapter(sessionState, homeCollectionItem, 1);
                        // Each shortcut is inserted in its own write transaction through
                        // CallbackAdapter mode 1.
                        DBUtil.performBlocking((HomeCollectionDatabase_Impl) sessionState.stateFile, false, true, callbackAdapter);
                    }
                    PrefsStore.instance.putBoolean2("HomeDefault", true);
                }
                SessionState sessionState2 = homeCollectionDatabase.homeCollectionDao();
                RoomQueryFunction roomQueryFunction = new RoomQueryFunction(6);
                // Reads every home entry in a read-only call, then passes the list to the main
                // thread as kind 29.
                List<HomeCollectionItem> all = (List) DBUtil.performBlocking((HomeCollectionDatabase_Impl) sessionState2.stateFile, true, false, roomQueryFunction);
                QueueBase.mainQueue.post(new ActionTask(callback, all, 29));
                return;
            case 28:
                SessionState sessionState3 = HomeCollectionDatabase.getInstance().homeCollectionDao();
                sessionState3.getClass();
                QueryTask queryTask4 = new QueryTask((String) this.target, 11);
                // Works by the target string with QueryTask mode 11, then posts EventRunnable mode
                // 2 for the CancelCallback.
                DBUtil.performBlocking((HomeCollectionDatabase_Impl) sessionState3.stateFile, false, true, queryTask4);
                EventRunnable eventRunnable = new EventRunnable((CancelCallback) this.argument, 2);
                QueueBase.mainQueue.post(eventRunnable);
                return;
            default:
                HomeCollectionDatabase homeDatabase = HomeCollectionDatabase.getInstance();
                ((CallbackRouter) this.target).onResult((List) this.argument);
                return;
        }
    }
}
