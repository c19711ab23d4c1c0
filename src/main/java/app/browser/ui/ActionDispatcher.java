/*
 * Routes one callback object to many library and app interfaces, and the int id given at
 * construction picks the behaviour. perform, evaluate, onResult(Object), getGainFactorAt,
 * getConstructor and call each switch on id. The other methods act the same for every id, or only
 * hand the call on to a stock library implementation. No state is shared beyond the final id, so
 * one instance can be reused and called in any order. Several dispatchers create new dispatchers
 * with other ids, as case 3 does for the new-group dialog.
 */
package app.browser.ui;

import android.text.Editable;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import com.antonkarpenko.ffmpegkit.Log;
import com.antonkarpenko.ffmpegkit.LogCallback;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ixnotro.browser.MainActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import app.download.DownloadManager;
import app.download.QueueAction;
import app.home.CollectionEvent;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.BiResultCallback;
import app.license.CancelCallback;
import app.license.Job;
import app.license.MenuAction;
import app.license.ResultCallback;
import app.settings.DownloadSettingsFragment;
import app.settings.PlaybackSettingsFragment;

public final class ActionDispatcher implements OnApplyWindowInsetsListener, CancelCallback, MenuAction, BiResultCallback, LogCallback, ResultCallback, DebugViewProvider, ListenerSet.Event, DefaultGainProvider.FadeProvider, CacheKeyFactory, ListenerSet.IterationFinishedEvent, Id3Decoder.FramePredicate, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, Job {
    /**
     * Fixed at construction and read only by the switches. An id that none of the switches names
     * falls to that switch's default branch.
     */
    public final int id;

    public ActionDispatcher(int i) {
        this.id = i;
    }

    @Override // com.antonkarpenko.ffmpegkit.LogCallback
    public void apply(Log log) {
        // FFmpeg log output is ignored.
    }

    @Override
    public void perform() {
        // Only ids 3, 5, 6 and 7 have their own branch. Any other id opens playback settings,
        // including the 4 that case 3 hands to the dialog.
        switch (id) {
            case 3:
                // Opens the new-group dialog; a new dispatcher with id 4 receives its result.
                DownloadManager.showNewGroupDialog(new ActionDispatcher(4));
                return;
            case 5:
                DownloadManager downloadManager = DownloadManager.getInstance();
                // Ids 5 and 6 differ only in the code, 2 or 1, given to QueueAction. The action is
                // handed to the manager's taskQueue and is not run on the caller's stack.
                QueueAction queueAction = new QueueAction(downloadManager, 2);
                downloadManager.taskQueue.post(queueAction);
                return;
            case 6:
                DownloadManager downloadManager2 = DownloadManager.getInstance();
                QueueAction queueAction2 = new QueueAction(downloadManager2, 1);
                downloadManager2.taskQueue.post(queueAction2);
                return;
            case 7:
                DownloadSettingsFragment downloadSettingsFragment = new DownloadSettingsFragment();
                // MainActivity.instance is read statically, so an activity instance must exist
                // when this branch runs.
                MainActivity.instance.replaceFragment(downloadSettingsFragment);
                return;
            default:
                PlaybackSettingsFragment playbackSettingsFragment = new PlaybackSettingsFragment();
                MainActivity.instance.replaceFragment(playbackSettingsFragment);
                return;
        }
    }

    @Override // OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // All padding is cleared whatever the inset sizes are. Returning CONSUMED marks the insets
        // as used, so descendants are not given them to apply.
        view.setPadding(0, 0, 0, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override // ShapeAppearanceModel.CornerSizeUnaryOperator
    public CornerSize apply(CornerSize cornerSize) {
        // Absolute sizes are clamped to the shape's bounds; other sizes pass through.
        if (cornerSize instanceof AbsoluteCornerSize) {
            return ClampedCornerSize.createFromCornerSize((AbsoluteCornerSize) cornerSize);
        }
        return cornerSize;
    }

    @Override // Id3Decoder.FramePredicate
    public boolean evaluate(int version, int first, int second, int third, int fourth) {
        switch (id) {
            case 21:
                // Id 21 hands the check to the library's predicate that accepts no frame, so every
                // ID3 frame is skipped.
                return Id3Decoder.NO_FRAMES_PREDICATE.evaluate(version, first, second, third, fourth);
            // Example: the ID3v2.3 id COMM arrives as 'C','O','M','M' and passes. Under version 2
            // the three-letter COM passes whatever the fourth value is.
            default:
                // Keeps only the COMM and MLLT frames (any name ending under ID3v2.2).
                return (first == 'C' && second == 'O' && third == 'M' && (fourth == 'M' || version == 2))
                        || (first == 'M' && second == 'L' && third == 'L' && (fourth == 'T' || version == 2));
        }
    }

    @Override
    public void onResult(Object obj) {
        switch (id) {
            case 10:
                // obj is unboxed as a Boolean, so a null or non-Boolean result throws before the
                // check.
                if ((Boolean) obj) {
                    // A CollectionEvent goes out on the default EventBus only for a true result,
                    // and false does nothing.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CollectionEvent());
                }
                return;
            default:
                // The app's own URI scheme is tried first. The web page opens only when
                // openUrlInBrowser reports that the first attempt failed.
                if (!AppUtil.openUrlInBrowser("fleamarket://personalPage?userid=1234567890123")) {
                    AppUtil.openUrlInBrowser("https://www.goofish.com/personal?userId=1234567890123");
                }
                return;
        }
    }

    @Override // CacheKeyFactory
    public String buildCacheKey(DataSpec dataSpec) {
        // The key comes unchanged from the library's default factory.
        String key = CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec);
        return key;
    }

    @Override // DebugViewProvider
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        // The call is delegated to DebugViewProvider.NONE, so no debug preview surface is
        // supplied.
        SurfaceView surfaceView = DebugViewProvider.NONE.getDebugPreviewSurfaceView(width, height);
        return surfaceView;
    }

    @Override // DefaultGainProvider.FadeProvider
    public float getGainFactorAt(long first, long second) {
        // Ids 13, 14 and 15 each pick their own fade; all other ids fall through to a linear fade in.
        switch (id) {
            case 13:
                return DefaultGainProvider.FADE_OUT_EQUAL_POWER.getGainFactorAt(first, second);
            case 14:
                return DefaultGainProvider.FADE_IN_EQUAL_POWER.getGainFactorAt(first, second);
            case 15:
                return DefaultGainProvider.FADE_OUT_LINEAR.getGainFactorAt(first, second);
            default:
                return DefaultGainProvider.FADE_IN_LINEAR.getGainFactorAt(first, second);
        }
    }

    @Override
    public void onResult(Object obj, Object result) {
        // The first argument is ignored. A null or empty message shows nothing, and a non-String
        // result throws ClassCastException at this cast.
        String message = (String) result;
        if (message != null && !message.isEmpty()) {
            AppUtil.showErrorToast(message);
        }
    }

    /**
     * ListenerSet calls this once for each registered listener, so every object it passes must be
     * a Player.Listener.
     */
    @Override // ListenerSet.Event
    public void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    @Override // ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        // Nothing is done once an iteration of listener events ends.
    }

    /**
     * The extractor classes are looked up by name at run time. If the extension is not on the
     * classpath, this throws ClassNotFoundException. The MIDI constructor takes no arguments,
     * while the FLAC one takes a single int.
     */
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Only id 19 loads the MIDI extension's extractor; any other id loads the FLAC one.
        switch (id) {
            case 19:
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor();
            default:
                return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(int.class);
        }
    }

    @Override // TextInputLayout.LengthCounter
    public int countLength(Editable editable) {
        // A null Editable counts as length 0 rather than throwing.
        return editable != null ? editable.length() : 0;
    }

    @Override
    public Object call() {
        // Ids 25, 27 and every other id return fixed label strings. Only 26 computes a value, the
        // Android ID from AppLicense.
        switch (id) {
            case 25:
                return "分享App";
            case 26:
                return AppLicense.getAndroidId();
            case 27:
                return "闲鱼店铺";
            default:
                return "当前版本";
        }
    }

    @Override
    public void run() {
        // The same info toast is shown whatever the id is.
        AppUtil.showInfoToast("已添加到首页");
    }
}
