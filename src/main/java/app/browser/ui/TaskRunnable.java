/*
 * Runs one of many small jobs chosen by type, with up to three untyped arguments cast for each
 * case. Database cases block the running thread with performBlocking, then post UI follow-ups to
 * QueueBase.mainQueue. The list cases touch fragment views directly and need a thread where that
 * is allowed. Other cases chain futures or forward media events. The constructor used decides
 * which field each value lands in, and each case's casts depend on that order.
 */
package app.browser.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.ixnotro.browser.MainAlertCell;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;
import com.ixnotro.browser.setting.web.ua.db.UADatabase;
import com.ixnotro.browser.tool.LoadingHUD;

import adblock.AdHostInsertTransaction;
import adblock.QueryTask;
import app.adblock.AdBlockInitTask;
import app.browser.web.MenuItem;
import app.mivavex.db.AddColumnMigration;
import app.mivavex.db.CollectionEntry;
import app.mivavex.db.EventRunnable;
import app.mivavex.db.SqlStatementAction;
import app.mivavex.db.M3u8Callback;
import app.concurrent.QueueBase;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.ui.TaskResultHandler;
import app.license.AppUtil;
import app.license.CancelCallback;
import app.videohistory.ui.VideoHistoryFragment;
import app.search.SearchFragment;
import app.search.SearchTextWatcher;
import app.useragent.UaEditFragment;
import app.useragent.db.UserAgentItem;
import app.useragent.db.UserAgentRepository;
import collection.ui.CollectionFragment;
import searchengine.SearchEngineEditFragment;
import app.searchengine.SearchEngineDao;
import app.searchengine.SearchEngineEntity;
import tasks.ActionTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable(Object first, int type, Object second, Object third) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores its first argument in second and the String in first, the reverse of the other
     * constructor; cases built this way read the String from first.
     */
    public TaskRunnable(Object first, String second, Object third, int type) {
        this.type = type;
        this.second = first;
        this.first = second;
        this.third = third;
    }

    @Override
    public final void run() {
        Object first;
        Object second;
        Object third;
        // 8 is View.GONE; the empty-view lines below use 0 (VISIBLE) when the list is empty.
        int visible = 8;
        third = this.third;
        first = this.first;
        second = this.second;
        switch (this.type) {
            // Type 0 looks up a collection entry for the URL. A hit marks the menu item checked
            // and posts the row update to the main queue; a miss changes nothing.
            case 0:
                M3u8Callback collectionDao = MivaVexDatabase.getInstance().getMivaVexDao();
                String url = (String) first;
                QueryTask queryFunction = new QueryTask(url, 6);
                if ((CollectionEntry) DBUtil.performBlocking(
                        (MivaVexDatabase_Impl) collectionDao.uniqueCallback, true, false, queryFunction) != null) {
                    MenuItem menuItem = (MenuItem) second;
                    menuItem.checked = true;
                    QueueBase.mainQueue.post(new ActionTask((MainAlertCell) third, menuItem, 5));
                }
                return;
            case 1:
                VideoHistoryFragment recordsFragment = (VideoHistoryFragment) first;
                LoadingHUD recordsHud = recordsFragment.loadingView;
                if (recordsHud != null) {
                    recordsHud.dismiss();
                }
                ArrayList records = recordsFragment.allItems;
                records.clear();
                records.addAll((List) second);
                // filteredItems is reset and rebuilt as a copy of third only when a query list is
                // given, so a null third clears any filter.
                recordsFragment.filteredItems = null;
                List recordsQuery = (List) third;
                if (recordsQuery != null) {
                    recordsFragment.filteredItems = new ArrayList(recordsQuery);
                }
                recordsFragment.emptyView.setVisibility(records.isEmpty() ? 0 : visible);
                recordsFragment.adapter.notifyDataSetChanged();
                return;
            // Same steps as type 1, for the collection screen.
            case 2:
                CollectionFragment fragment2 = (CollectionFragment) first;
                LoadingHUD hud = fragment2.loadingHud;
                if (hud != null) {
                    hud.dismiss();
                }
                ArrayList list3 = fragment2.allItems;
                list3.clear();
                list3.addAll((List) second);
                fragment2.filteredItems = null;
                List query = (List) third;
                if (query != null) {
                    fragment2.filteredItems = new ArrayList(query);
                }
                fragment2.emptyView.setVisibility(list3.isEmpty() ? 0 : visible);
                fragment2.adapter.notifyDataSetChanged();
                return;
            // Type 3 moves the given entries into the group named by first with a single UPDATE.
            case 3:
                AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
                ArrayList ids = new ArrayList();
                for (CollectionEntry entry : (List<CollectionEntry>) second) {
                    ids.add(Integer.valueOf(entry.id));
                }
                M3u8Callback groupDao = MivaVexDatabase.getInstance().getMivaVexDao();
                StringBuilder builder = ViewUtils.newStringBuilder("UPDATE MivaVex SET groupName = ? WHERE id IN (");
                // One placeholder per id: three entries give WHERE id IN (?,?,?), with the group
                // name bound to the leading placeholder.
                StringUtil.appendPlaceholders(builder, ids.size());
                String sql = builder.append(")").toString();
                SqlStatementAction statement = new SqlStatementAction(sql, (String) first, 0, ids);
                DBUtil.performBlocking((MivaVexDatabase_Impl) groupDao.uniqueCallback, false, true, statement);
                // The callback is posted only after the blocking update has returned.
                QueueBase.mainQueue.post(new EventRunnable((CancelCallback) third, 0));
                return;
            case 4:
                DownloadManager manager = (DownloadManager) first;
                // Each task is cancelled before its record file and cache directory are deleted
                // and it leaves the queue. The queue update and listener notification run once,
                // after the loop.
                for (DownloadTask task : (ArrayList<DownloadTask>) second) {
                    task.cancel();
                    AppUtil.deleteRecursively(task.recordFile);
                    AppUtil.deleteRecursively(task.cacheDir);
                    manager.queue.remove(task);
                }
                manager.updateQueue();
                manager.notifyListeners();
                QueueBase.mainQueue.post(new ActionRunnable((TaskResultHandler) third, 12));
                return;
            case 5:
                SettableFuture future = (SettableFuture) second;
                AsyncFunction callback = (AsyncFunction) third;
                // Completes the settable future with the outcome of applying callback to first's
                // value; directExecutor runs the function on whichever thread completes first.
                future.setFuture(Futures.transformAsync((ListenableFuture) first, callback, MoreExecutors.directExecutor()));
                return;
            // The future is set only after the runnable returns, so waiters see its effects; if
            // run throws, the future stays unset.
            case 6:
                ((Runnable) second).run();
                ((SettableFuture) first).set(third);
                return;
            case 7:
                // Types 7 and 8 forward an audio input format change and a DRM error through the
                // media dispatchers.
                androidx.media3.exoplayer.DecoderReuseEvaluation counters = (androidx.media3.exoplayer.DecoderReuseEvaluation) third;
                ((androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher) first).inputFormatChanged(
                        (androidx.media3.common.Format) second, counters);
                return;
            case 8:
                Exception error = (Exception) third;
                androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher dispatcher = (androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher) first;
                ((androidx.media3.exoplayer.drm.DrmSessionEventListener) second).onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, error);
                return;
            case 9:
                MediaSource source = (MediaSource) third;
                // The failed source is dropped from the preload order.
                ((androidx.media3.exoplayer.source.preload.BasePreloadManager) first).remove(source);
                return;
            // Type 10 receives search suggestions. The keyword in the JSON array's first element
            // must equal the trimmed search text, so a late reply for ab is dropped once the user
            // has typed abc.
            case 10:
                ChromeClient handler = (ChromeClient) first;
                String keyword = ((JSONArray) second).optString(0);
                SearchTextWatcher watcher = (SearchTextWatcher) handler.target;
                String inputText = watcher.fragment.searchInput.getText().toString().trim();
                if (TextUtils.equals(keyword, inputText)) {
                    SearchFragment fragment = watcher.fragment;
                    fragment.suggestions.clear();
                    ArrayList fragSuggestions = fragment.suggestions;
                    fragSuggestions.addAll((ArrayList) third);
                    fragment.historyAdapter.notifyDataSetChanged();
                    // The suggestion list is shown only when it has entries.
                    if (fragSuggestions.size() > 0) {
                        fragment.historyList.setVisibility(View.VISIBLE);
                    } else {
                        fragment.historyList.setVisibility(View.GONE);
                    }
                }
                return;
            // Type 11 saves a search engine: the edit fragment's engine is updated, or a new one
            // is created with true. It is then stored through an insert transaction, and a
            // follow-up task is posted to the main queue.
            case 11:
                SearchEngineEntity engine = ((SearchEngineEditFragment) second).engine;
                if (engine == null) {
                    engine = new SearchEngineEntity(true);
                }
                engine.title = (String) first;
                engine.url = (String) third;
                SearchEngineDao engineDao = SearchEngineDatabase.getInstance().getEngineDao();
                AdHostInsertTransaction transaction = new AdHostInsertTransaction(engineDao, engine, 6);
                DBUtil.performBlocking(engineDao.database, false, true, transaction);
                QueueBase.mainQueue.post(new AdBlockInitTask(5));
                return;
            // Any other type does the same for a user agent entry, with transaction type 8 and
            // follow-up task 6.
            default:
                UserAgentItem entity5 = ((UaEditFragment) second).entry;
                if (entity5 == null) {
                    entity5 = new UserAgentItem(true);
                }
                entity5.title = (String) first;
                entity5.value = (String) third;
                UserAgentRepository body = UADatabase.getInstance().getUADao();
                AdHostInsertTransaction transaction2 = new AdHostInsertTransaction(body, entity5, 8);
                DBUtil.performBlocking(body.database,
                        false, true, transaction2);
                QueueBase.mainQueue.post(new AdBlockInitTask(6));
                return;
        }
    }
}
