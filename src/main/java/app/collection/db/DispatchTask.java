/*
 * Runs one small job per instance, picked by the action code, with receiver and argument as that
 * job's inputs. Several jobs make blocking Room calls through DBUtil.performBlocking on whatever
 * thread runs the task, then post a follow-up to QueueBase.mainQueue so results reach the UI only
 * after the database work has finished. Some actions form pairs: action 22 loads a list and posts
 * a new DispatchTask with action 23 to deliver it, and 24 hands off to 25 the same way. Other
 * actions update views directly (1, 17, 28) or pass their inputs to library callbacks. Action 26
 * copies video files into shared Movies storage, and the default case checks whether a URL is
 * stored in either of two collection databases.
 */
package app.collection.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.ui.PlayerView;
import androidx.room.TransactionExecutor;
import androidx.room.util.DBUtil;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.ListenableFuture;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;
import com.ixnotro.browser.YSApplication;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;
import com.ixnotro.browser.home.db.HomeCollectionDatabase_Impl;
import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase;
import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase_Impl;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;
import com.ixnotro.browser.setting.web.ua.db.UADatabase;

import app.webblack.ScrollListener;
import app.webblack.WebBlackEntity;
import app.browser.ui.ActionRunnable;
import app.browser.ui.CallbackRouter;
import app.browser.web.MenuAdapter;
import app.browser.web.WebFragment;
import app.collection.DeferredAction;
import app.concurrent.QueueBase;
import app.settings.SettingsTask;
import app.license.AppUtil;
import app.license.BiResultCallback;
import app.license.ResultCallback;
import app.license.SaveResultTask;
import app.player.PlayerLayout;
import app.search.SearchFragment;
import app.useragent.UaCallbackHandler;
import app.mivavex.db.CollectionEntry;
import app.mivavex.db.M3u8Callback;
import adblock.AdHostInsertTransaction;
import adblock.QueryTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// Runnable whose work is selected by the action code given at construction.
public final class DispatchTask implements Runnable {
    /**
     * Picks the case in run; codes 0 to 28 have their own case, and every other value falls
     * through to the default URL lookup.
     */
    public final int action;
    /**
     * Main input, cast differently by each action: a target object, an item, a Uri, a list of
     * files or a URL string.
     */
    public final Object receiver;
    /**
     * Second input, often the callback or handler that receives the result, and in some actions
     * the payload itself.
     */
    public final Object argument;

    /**
     * The parameter order (receiver, argument, action) differs from the field order, as in new
     * DispatchTask(callback, list, 23) in action 22.
     */
    public DispatchTask(Object obj, Object obj2, int i) {
        this.action = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Set to true only in the default case, when the home collection already holds the URL.
        boolean z = false;
        switch (this.action) {
            case 0:
                // Builds DAO work from the item and runs it as a write (isReadOnly false) inside a
                // transaction (inTransaction true), blocking until it ends.
                SessionState homeCollectionDao = HomeCollectionDatabase.getInstance().homeCollectionDao();
                HomeCollectionItem homeCollectionItem = (HomeCollectionItem) this.receiver;
                CallbackAdapter callbackAdapter = new CallbackAdapter(homeCollectionDao, homeCollectionItem, 0);
                DBUtil.performBlocking((HomeCollectionDatabase_Impl) homeCollectionDao.stateFile, false, true, callbackAdapter);
                // Posted only after the blocking write has returned, so the router's action 13
                // runs against the finished write.
                QueueBase.mainQueue.post(new ActionRunnable((CallbackRouter) this.argument, 13));
                return;
            case 1:
                PlayerLayout playerLayout = (PlayerLayout) this.receiver;
                // A non-null argument marks the button as collected; null marks it as not
                // collected.
                playerLayout.controlView.collectionButton.setCollection(this.argument != null);
                return;
            case 2:
                // Actions 2 to 16, 18, 19 and 27 only hand argument to receiver, cast as shown,
                // through the library's public method for it. Where the library has none (4, 6 to
                // 10, 13 to 15), only the casts remain.
                ((ResourcesCompat.FontCallback) this.receiver).onFontRetrieved((Typeface) this.argument);
                return;
            case 3:
                ((Runnable) this.argument).run();
                return;
            case 4:
                SimpleBasePlayer player = (SimpleBasePlayer) this.receiver;
                ListenableFuture pendingOperation = (ListenableFuture) this.argument;
                return;
            case 5:
                // The audio manager is fetched first, and only then is the condition opened, so a
                // thread waiting on it resumes after the lookup is done.
                AudioManagerCompat.getAudioManager((Context) this.receiver);
                ((ConditionVariable) this.argument).open();
                return;
            case 6:
                MediaMetricsListener metrics = (MediaMetricsListener) this.receiver;
                TrackChangeEvent trackChangeEvent = (TrackChangeEvent) this.argument;
                return;
            case 7:
                MediaMetricsListener metrics2 = (MediaMetricsListener) this.receiver;
                NetworkEvent networkEvent = (NetworkEvent) this.argument;
                return;
            case 8:
                MediaMetricsListener metrics3 = (MediaMetricsListener) this.receiver;
                PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) this.argument;
                return;
            case 9:
                MediaMetricsListener metrics4 = (MediaMetricsListener) this.receiver;
                PlaybackMetrics playbackMetrics = (PlaybackMetrics) this.argument;
                return;
            case 10:
                MediaMetricsListener metrics5 = (MediaMetricsListener) this.receiver;
                PlaybackStateEvent playbackStateEvent = (PlaybackStateEvent) this.argument;
                return;
            case 11:
                ((AudioRendererEventListener.EventDispatcher) this.receiver).decoderReleased((String) this.argument);
                return;
            case 12:
                ((AudioSink.Listener) this.receiver).onAudioTrackReleased((AudioSink.AudioTrackConfig) this.argument);
                return;
            case 13:
                SphericalGLSurfaceView sphericalView = (SphericalGLSurfaceView) this.receiver;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                return;
            case 14:
                PlayerView playerView = (PlayerView) this.receiver;
                Bitmap image = (Bitmap) this.argument;
                return;
            case 15:
                Context profileContext = (Context) this.argument;
                return;
            case 16:
                // The finally block calls scheduleNext even if the runnable throws, so the
                // executor moves on to its next queued task.
                try {
                    ((Runnable) this.receiver).run();
                } finally {
                    ((TransactionExecutor) this.argument).scheduleNext();
                }
                return;
            case 17:
                SearchFragment searchFragment = (SearchFragment) this.receiver;
                List list2 = (List) this.argument;
                // The list is cleared and refilled in place rather than replaced, so anything
                // holding this same list sees the new entries.
                ArrayList arrayList2 = searchFragment.searchEngines;
                arrayList2.clear();
                arrayList2.addAll(list2);
                // The title shows the new size, e.g. three loaded entries give a count of 3 in the
                // label.
                searchFragment.historyTitle.setText(String.format("搜索记录(%d)", arrayList2.size()));
                searchFragment.suggestionAdapter.notifyDataSetChanged();
                return;
            case 18:
                ((RemovalListener) this.receiver).onRemoval((RemovalNotification) this.argument);
                return;
            case 19:
                ((CameraInstance) this.receiver).requestPreview((PreviewCallback) this.argument);
                return;
            case 20:
                WebBlackDatabase webBlackDatabase = WebBlackDatabase.instance;
                CallbackRouter callbackRouter = (CallbackRouter) this.receiver;
                // Passes the list to the router on whatever thread runs this task.
                callbackRouter.onResult((List) this.argument);
                return;
            case 21:
                ScrollListener scrollListener = WebBlackDatabase.getInstance().getBlackDao();
                Uri uri = (Uri) this.receiver;
                // Only the host of the Uri is stored; a Uri with no host passes null to the
                // entity.
                WebBlackEntity webBlackEntity = new WebBlackEntity(uri.getHost());
                AdHostInsertTransaction adHostInsertTransaction = new AdHostInsertTransaction(scrollListener, webBlackEntity, 5);
                // Write transaction, blocking until the insert has run.
                DBUtil.performBlocking((WebBlackDatabase_Impl) scrollListener.database, false, true, adHostInsertTransaction);
                // Posted after the insert so the settings task's action 23 sees the new row.
                QueueBase.mainQueue.post(new ActionRunnable((SettingsTask) this.argument, 23));
                return;
            case 22:
                SearchEngineDatabase searchEngineDatabase = SearchEngineDatabase.instance;
                CallbackRouter callbackRouter2 = (CallbackRouter) this.receiver;
                // call() loads the list on this thread, and the list is then posted as the
                // argument of action 23, with this task's argument as the new receiver.
                List load2 = (List) callbackRouter2.call();
                QueueBase.mainQueue.post(new DispatchTask((ResultCallback) this.argument, load2, 23));
                return;
            case 23:
                SearchEngineDatabase searchEngineDatabase2 = SearchEngineDatabase.instance;
                ResultCallback resultCallback = (ResultCallback) this.receiver;
                // A null callback drops the result without error.
                if (resultCallback != null) {
                    resultCallback.onResult((List) this.argument);
                    return;
                }
                return;
            case 24:
                UADatabase uADatabase = UADatabase.instance;
                UaCallbackHandler uaCallbackHandler = (UaCallbackHandler) this.receiver;
                // Same pattern as action 22: load here, then deliver through action 25 on the main
                // queue.
                List load3 = (List) uaCallbackHandler.call();
                QueueBase.mainQueue.post(new DispatchTask((UaCallbackHandler) this.argument, load3, 25));
                return;
            case 25:
                UADatabase uADatabase2 = UADatabase.instance;
                UaCallbackHandler uaCallbackHandler2 = (UaCallbackHandler) this.receiver;
                // A null handler drops the loaded list.
                if (uaCallbackHandler2 != null) {
                    uaCallbackHandler2.onResult((List) this.argument);
                    return;
                }
                return;
            case 26:
                // Copies each existing file into the public Movies collection and reports the counts.
                ArrayList arrayList = (ArrayList) this.receiver;
                // A missing file adds to neither count.
                int i = 0;
                int savedCount = 0;
                int failedCount = 0;
                while (i < arrayList.size()) {
                    File file = (File) arrayList.get(i);
                    if (file.exists()) {
                        // API 29 and up writes through MediaStore with a relative path; older
                        // versions write straight to the public Movies directory and then ask the
                        // media scanner to index the copy.
                        if (Build.VERSION.SDK_INT >= 29) {
                            ContentValues contentValues = new ContentValues();
                            // Every file is labelled video/mp4, whatever its real type or
                            // extension.
                            contentValues.put("_display_name", file.getName());
                            contentValues.put("mime_type", "video/mp4");
                            contentValues.put("relative_path", Environment.DIRECTORY_MOVIES);
                            ContentResolver contentResolver = YSApplication.instance.getContentResolver();
                            Uri insert = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                            // If the insert returns null, the file counts as neither saved nor
                            // failed.
                            if (insert != null) {
                                try {
                                    try (OutputStream openOutputStream = contentResolver.openOutputStream(insert);
                                         FileInputStream fileInputStream = new FileInputStream(file)) {
                                        // Copies in 4096-byte chunks; a 10000-byte file takes
                                        // reads of 4096, 4096 and 1808, and the next read returns
                                        // -1, which ends the loop.
                                        byte[] bArr = new byte[4096];
                                        while (true) {
                                            int read = fileInputStream.read(bArr);
                                            if (read <= 0) {
                                                break;
                                            }
                                            openOutputStream.write(bArr, 0, read);
                                        }
                                    }
                                    // Counted only after try-with-resources has closed both
                                    // streams, so an error while closing also goes to the catch.
                                    savedCount++;
                                } catch (Exception e) {
                                    Log.e("SaveImageUtil", "捕获异常: " + e.getMessage(), e);
                                    // Removes the row created by the failed insert so no empty
                                    // entry is left in the collection.
                                    contentResolver.delete(insert, null, null);
                                    failedCount++;
                                }
                            }
                        } else {
                            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                            if (!externalStoragePublicDirectory.exists()) {
                                // The result of mkdirs is not checked; if the directory is still
                                // missing, opening the output stream throws and the file counts as
                                // failed.
                                externalStoragePublicDirectory.mkdirs();
                            }
                            // A file of the same name already in Movies is overwritten, because
                            // FileOutputStream truncates it.
                            File file2 = new File(externalStoragePublicDirectory, file.getName());
                            try {
                                try (FileInputStream fileInputStream2 = new FileInputStream(file);
                                     FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                                    byte[] bArr2 = new byte[4096];
                                    while (true) {
                                        int read2 = fileInputStream2.read(bArr2);
                                        if (read2 <= 0) {
                                            break;
                                        }
                                        fileOutputStream.write(bArr2, 0, read2);
                                    }
                                }
                                // Lets the media store index the new file; no MIME type or
                                // completion callback is given.
                                MediaScannerConnection.scanFile(YSApplication.instance, new String[]{file2.getAbsolutePath()}, null, null);
                                savedCount++;
                            } catch (Exception e2) {
                                Log.e("SaveImageUtil", "捕获异常: " + e2.getMessage(), e2);
                                failedCount++;
                            }
                        }
                    }
                    i++;
                }
                BiResultCallback biResultCallback = (BiResultCallback) this.argument;
                // Posted once, after the loop, with the totals for all files.
                QueueBase.mainQueue.post(new SaveResultTask(biResultCallback, savedCount, failedCount, 0));
                return;
            case 27:
                ((org.greenrobot.eventbus.util.AsyncExecutor) this.receiver).execute(
                        (org.greenrobot.eventbus.util.AsyncExecutor.RunnableEx) this.argument);
                return;
            case 28:
                WebFragment webFragment = (WebFragment) this.receiver;
                // Skips the move while the container is under 10 px wide, for example before it
                // has been laid out.
                if (webFragment.webContainer.getWidth() >= 10) {
                    float f = AppUtil.dpToPx(10.0F);
                    // The two strings are x and y as fractions of the container size; "0.5" and
                    // "0.25" in a 1080×1920 container give 540 and 480.
                    String[] position = (String[]) this.argument;
                    float parseFloat = Float.parseFloat(position[0]) * webFragment.webContainer.getWidth();
                    float parseFloat2 = Float.parseFloat(position[1]) * webFragment.webContainer.getHeight();
                    // Non-finite results, such as from a parsed "NaN" or "Infinity", leave the
                    // badge where it is.
                    if (Float.isFinite(parseFloat) && Float.isFinite(parseFloat2)) {
                        // Clamps x to a range from the margin up to width minus margin minus badge
                        // width; with width 1080, a 30 px margin and a 120 px badge, x = 1000
                        // becomes 930 and x = 5 becomes 30.
                        float f2 = parseFloat < f ? f : parseFloat;
                        if (f2 > (webFragment.webContainer.getWidth() - f) - webFragment.naviBar.videoBadgeContainer.getWidth()) {
                            f2 = (webFragment.webContainer.getWidth() - f) - webFragment.naviBar.videoBadgeContainer.getWidth();
                        }
                        // y is clamped the same way, using the container and badge heights.
                        if (parseFloat2 < f) {
                            parseFloat2 = f;
                        }
                        if (parseFloat2 > (webFragment.webContainer.getHeight() - f) - webFragment.naviBar.videoBadgeContainer.getHeight()) {
                            parseFloat2 = (webFragment.webContainer.getHeight() - f) - webFragment.naviBar.videoBadgeContainer.getHeight();
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webFragment.naviBar.videoBadgeContainer.getLayoutParams();
                        // Clearing gravity places the badge from the container's top-left, so only
                        // the x and y set below decide where it sits.
                        layoutParams.gravity = 0;
                        webFragment.naviBar.videoBadgeContainer.setLayoutParams(layoutParams);
                        // A zero duration moves the badge at once.
                        webFragment.naviBar.videoBadgeContainer.animate().x(f2).y(parseFloat2).setDuration(0L).start();
                        return;
                    }
                    return;
                }
                return;
            default:
                M3u8Callback m3u8Callback = MivaVexDatabase.getInstance().getMivaVexDao();
                String str = (String) this.receiver;
                QueryTask queryTask = new QueryTask(str, 6);
                // A read-only, non-transactional lookup of the URL in the first database; z2 is
                // true when a row is found.
                boolean z2 = ((CollectionEntry) DBUtil.performBlocking((MivaVexDatabase_Impl) m3u8Callback.uniqueCallback, true, false, queryTask)) != null;
                SessionState homeCollectionDao2 = HomeCollectionDatabase.getInstance().homeCollectionDao();
                QueryTask queryTask2 = new QueryTask(str, 10);
                // The same URL is then looked up in the home collection, which sets z.
                if (((HomeCollectionItem) DBUtil.performBlocking((HomeCollectionDatabase_Impl) homeCollectionDao2.stateFile, true, false, queryTask2)) != null) {
                    z = true;
                }
                // Nothing is posted when the URL is in neither database; otherwise both flags go
                // to the menu adapter.
                if (z2 || z) {
                    QueueBase.mainQueue.post(new DeferredAction(z2, (MenuAdapter) this.argument, z));
                    return;
                }
                return;
        }
    }
}
