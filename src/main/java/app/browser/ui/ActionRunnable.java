/*
 * Runs one deferred action picked by an integer kind code, on whatever thread or queue executes
 * this Runnable. Each kind casts the shared payload to the type that branch expects, then calls
 * into the UI, the Room databases or a callback. Several branches do blocking work here and then
 * post a follow-up task to QueueBase.mainQueue, or, for the offline list, to
 * QueueBase.globalQueue. The bookmark import branch reads a whole exported file, inserts each link
 * in turn and reports the count at the end.
 */
package app.browser.ui;

import app.download.ui.FileDetailFragment;
import app.download.ui.TaskResultHandler;
import app.collection.ActionCallback;
import app.collection.FragmentCallback;
import app.collection.db.DispatchTask;
import app.concurrent.QueueBase;
import app.imagepicker.ImageItem;
import app.imagepicker.ImagePickerFragment;
import app.license.AppUtil;
import app.license.BiResultCallback;
import app.settings.SettingsTask;
import app.videohistory.ui.ItemRemoveAction;
import app.mivavex.db.AddColumnMigration;
import app.mivavex.db.DispatchAction;
import app.mivavex.db.ImportSuccessToast;
import app.mivavex.db.M3u8Callback;
import app.mivavex.db.CollectionEntry;
import adblock.RoomQueryFunction;
import app.webblack.ScrollListener;
import collection.ui.DeleteCallback;
import app.home.CollectionEvent;
import history.ui.HistoryItemClickAction;
import offline.files.OfflineFileListFragment;
import tasks.ActionTask;
import videocollection.DelegatingFunction;
import videocollection.StreamSniffCallback;
import videocollection.VideoCollectionItem;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;
import com.ixnotro.browser.player.NormalControlView;
import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase;
import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase_Impl;
import com.ixnotro.browser.web.WebNaviBar;

import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A single Runnable type that covers many small actions, so callers choose behaviour with a number
 * instead of a separate class for each action.
 */
public final class ActionRunnable implements Runnable {
    /**
     * The object the chosen branch acts on; its runtime type must match what that kind casts to,
     * or run() throws ClassCastException.
     */
    public final Object payload;
    /**
     * Selects the branch in run(); values 0 to 27 have their own cases, and any other value falls
     * to the image picker page update.
     */
    public final int kind;

    public ActionRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 27:
                // Grants every resource the web page asked for, with no filtering.
                PermissionRequest permissionRequest = (PermissionRequest) payload;
                permissionRequest.grant(permissionRequest.getResources());
                return;
            case 26:
                ((WebNaviBar) payload).backButton.setImageResource(2131231174);
                return;
            case 25:
                BiResultCallback biResultCallback = (BiResultCallback) payload;
                // A null callback is skipped silently instead of throwing.
                if (biResultCallback != null) {
                    biResultCallback.onResult(0, 0);
                    return;
                }
                return;
            case 24:
                ScrollListener blockHistoryDao = WebBlackDatabase.getInstance().getBlackDao();
                // Queries the black-list database on the current thread, so this kind must not run
                // on the main thread; the rows are then handed to the main queue.
                List queryEntries = (List) DBUtil.performBlocking((WebBlackDatabase_Impl) blockHistoryDao.database, true, false, new RoomQueryFunction(12));
                // Kind 20 of DispatchTask receives the router and the query result, which keeps UI
                // work off this thread.
                QueueBase.mainQueue.post(new DispatchTask((CallbackRouter) payload, queryEntries, 20));
                return;
            case 23:
                // static access initializes the database class
                WebBlackDatabase webBlackDatabase = WebBlackDatabase.instance;
                ((SettingsTask) payload).onResult(Boolean.TRUE);
                return;
            case 22:
                ((com.google.android.material.motion.MaterialBackOrchestrator) payload).startListeningForBackCallbacks();
                return;
            case 21:
                com.google.android.material.internal.ViewUtils.requestFocusAndShowKeyboard((EditText) payload);
                return;
            case 20:
                ((CarouselLayoutManager) payload).requestLayout();
                return;
            case 19:
                ((View) payload).requestLayout();
                return;
            case 18:
                ((RoomDatabase) payload).getInvalidationTracker().refreshVersionsAsync();
                return;
            case 17:
                ((androidx.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource) payload).getMediaItem();
                return;
            case 16:
                ((androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector) payload).release();
                return;
            case 15:
                ((ComputableLiveData) payload).invalidate();
                return;
            case 14:
                int loopMode = NormalControlView.DEFAULT_LOOP_MODE;
                ((NormalControlView) payload).hideControls();
                return;
            case 13:
                // static access initializes the database class
                HomeCollectionDatabase homeCollectionDatabase = HomeCollectionDatabase.INSTANCE;
                // The collection event is posted before the router runs, so subscribers hear of
                // the change first.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CollectionEvent());
                ((CallbackRouter) payload).run();
                return;
            case 12:
                ((TaskResultHandler) payload).run();
                return;
            case 11:
                FileDetailFragment fileDetailFragment = (FileDetailFragment) payload;
                // The file is read on the current thread, and only the text is passed to the main
                // queue as ActionTask kind 21 for display.
                String readTextFile = AppUtil.readTextFile(fileDetailFragment.file);
                QueueBase.mainQueue.post(new ActionTask(fileDetailFragment, readTextFile, 21));
                return;
            case 10:
                OfflineFileListFragment offlineFileListFragment = (OfflineFileListFragment) payload;
                View loadingView = offlineFileListFragment.loadingHud;
                // The loading view may be null; when present it is made visible (0 is
                // View.VISIBLE) before the background load is queued.
                if (loadingView != null) {
                    loadingView.setVisibility(0);
                }
                // The actual load runs as ActionTask kind 17 on the global queue, with no extra
                // data.
                QueueBase.globalQueue.post(new ActionTask(offlineFileListFragment, null, 17));
                return;
            case 9:
                ((HistoryItemClickAction) payload).run();
                return;
            case 8:
                ((CallbackRouter) payload).run();
                return;
            case 7:
                // static access initializes the database class
                AddColumnMigration mivaVexMigration = MivaVexDatabase.MIGRATION_1_2;
                ((FragmentCallback) payload).run();
                return;
            case 6:
                ((ActionCallback) payload).run();
                return;
            case 5:
                ((CallbackRouter) payload).run();
                return;
            case 4:
                // Import bookmarks from an exported HTML bookmark file
                final Uri uri = (Uri) payload;
                AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
                ArrayList<String> lines = null;
                // Reads the whole file into memory line by line as UTF-8 before any parsing, so a
                // read failure imports nothing.
                try {
                    InputStream openInputStream = MainActivity.instance.getContentResolver().openInputStream(uri);
                    try {
                        lines = new ArrayList<>();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openInputStream, StandardCharsets.UTF_8));
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            lines.add(readLine);
                        }
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                    } catch (Throwable readError) {
                        if (openInputStream != null) {
                            try {
                                openInputStream.close();
                            } catch (Throwable closeError) {
                                readError.addSuppressed(closeError);
                            }
                        }
                        throw readError;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the list makes the parse step below skip, so only the failure toast
                    // is shown and no count is reported.
                    lines = null;
                    QueueBase.mainQueue.post(() -> AppUtil.showErrorToast("导入失败"));
                }
                if (lines != null) {
                    int importedCount = 0;
                    String folderName = null;
                    // folderName carries forward from the last folder heading line and applies to
                    // every later link until the next heading; before any heading it is null.
                    for (String line : lines) {
                        // The order of checks matters: a line with both a folder marker and a link
                        // counts as a folder, and H3 headings are checked last.
                        if (line.contains("FOLDED>")) {
                            folderName = MivaVexDatabase.extractBetween(line, "FOLDED>", "</");
                        } else if (line.contains("HREF=\"")) {
                            String href = MivaVexDatabase.extractBetween(line, "HREF=\"", "\"");
                            String linkTitle = MivaVexDatabase.extractBetween(line, "\">", "</");
                            // A link is stored only when both href and title come back non-null;
                            // for example, three link lines where one yields no title give an
                            // importedCount of 2.
                            if (linkTitle != null && href != null) {
                                final CollectionEntry mivaVexEntity = new CollectionEntry(href);
                                mivaVexEntity.title = linkTitle;
                                String groupName;
                                // Lines carrying either marker go into one fixed group whatever
                                // folder is current; all other links take the current folder name.
                                if (!line.contains("ALOOK_HOMEPAGE") && !line.contains(" ALOOK_BOOKMARK ")) {
                                    groupName = folderName;
                                } else {
                                    groupName = "alook书签";
                                }
                                mivaVexEntity.groupName = groupName;
                                final M3u8Callback mivaVexDao = MivaVexDatabase.getInstance().getMivaVexDao();
                                DispatchAction insertAction = new DispatchAction(mivaVexDao, mivaVexEntity, 1);
                                // Each bookmark is inserted with its own blocking database call,
                                // so a large file means one write per link on this thread.
                                DBUtil.performBlocking((MivaVexDatabase_Impl) mivaVexDao.uniqueCallback, false, true, insertAction);
                                importedCount++;
                            }
                        } else if (line.contains("H3>")) {
                            folderName = MivaVexDatabase.extractBetween(line, "<H3>", "</H3>");
                        }
                    }
                    // The success toast carries the number of stored links, which may be 0 if no
                    // line matched.
                    QueueBase.mainQueue.post(new ImportSuccessToast(importedCount));
                    return;
                }
                return;
            case 3:
                ((ItemRemoveAction) payload).run();
                return;
            case 2:
                ((DeleteCallback) payload).run();
                return;
            case 1:
                StreamSniffCallback videoCollectionDao = VideoCollectionDatabase.getInstance().getVideoCollectionDao();
                // Runs the video collection DAO work as a blocking database call on the current
                // thread; the Integer result is unboxed and then discarded.
                Integer num = (Integer) DBUtil.performBlocking((VideoCollectionDatabase_Impl) videoCollectionDao.url, false, true, new DelegatingFunction(videoCollectionDao, (VideoCollectionItem) payload, 0));
                num.intValue();
                return;
            case 0:
                ((MainActivity) ((ChromeClient) payload).target).webContainer.setVisibility(8);
                AppUtil.showErrorToast("更新失败");
                return;
            default:
                ImagePickerFragment imagePickerFragment = (ImagePickerFragment) payload;
                // Refreshes the image picker for the page now shown; the current index must be
                // inside items or get() throws.
                int currentItem = imagePickerFragment.pager.getCurrentItem();
                TextView textView = imagePickerFragment.pageIndicator;
                Object[] formatArgs = new Object[2];
                // The indicator is one-based: page index 0 of 5 items shows "1/5".
                formatArgs[0] = Integer.valueOf(currentItem + 1);
                formatArgs[1] = Integer.valueOf(imagePickerFragment.items.size());
                textView.setText(String.format("%d/%d", formatArgs));
                // The toggle icon reflects the selected flag of the current item, and the save
                // count is refreshed afterwards.
                if (((ImageItem) imagePickerFragment.items.get(currentItem)).selected) {
                    imagePickerFragment.toggleButton.setImageResource(2131230890);
                } else {
                    imagePickerFragment.toggleButton.setImageResource(2131230889);
                }
                imagePickerFragment.updateSaveCount();
                return;
        }
    }
}
