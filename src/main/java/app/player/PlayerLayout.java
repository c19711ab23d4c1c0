/*
 * Hosts a media3 ExoPlayer in a draggable FrameLayout and turns touches into player actions. The
 * constructor inflates the layout, wires the tap detector and control buttons, builds the player,
 * applies the stored mute preference and starts a repeating progress task on a main-looper
 * handler. play loads an item (local file, HLS or progressive HTTP with per-item headers),
 * restores its saved position and starts playback, while updateProgress refreshes the seek bar and
 * periodically stores the position under the same key. onTouchEvent classifies a drag as seek,
 * volume, brightness or move, and onGestureEnd applies the result: a seek, shrinking into a small
 * window, closing, or snapping back.
 */
package app.player;

import app.download.DownloadTask;
import app.download.ui.ParamBundle;
import app.license.AppUtil;
import app.license.PlayerStateEvent;
import app.license.PrefsStore;
import app.browser.ui.ViewUtils;
import app.concurrent.QueueBase;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.player.BrightnessTipsView;
import com.ixnotro.browser.player.NormalControlView;
import com.ixnotro.browser.player.RateTipsView;
import com.ixnotro.browser.player.SmallControlView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PlayerLayout extends FrameLayout {
    public List playlist;
    /**
     * Main-looper handler that runs updateTask; release removes the task from it.
     */
    public final Handler handler;
    public final ExoPlayer player;
    public final PlayerView playerView;
    public final NormalControlView controlView;
    public final SmallControlView smallControlView;
    public final TextView timeText;
    public final RateTipsView rateTips;
    public final BrightnessTipsView brightnessTips;
    public final ProgressBar loadingBar;
    /**
     * Item currently loaded; play compares it by reference to detect the same item again, and its
     * source's cacheKey, or its url when there is no source, keys the saved position.
     */
    public VideoItem mediaItem;
    public final GestureDetector gestureDetector;
    /**
     * Raw coordinates of the previous move event; the move gesture translates by the delta from
     * these.
     */
    public float lastX;
    public float lastY;
    /**
     * Raw coordinates of ACTION_DOWN; every gesture measures its total travel from these.
     */
    public float downX;
    public float downY;
    public final ProgressTicker updateTask;
    /**
     * 1 is set when a drag shrinks the player into a small window and blocks the drag gestures
     * from being applied on release; exitFullscreen resets it to 0; 2 makes the brightness and
     * volume zones split the width in halves instead of outer quarters.
     */
    public int state;
    /**
     * -1 until the first qualifying move picks one: 0 seek, 1 volume, 2 brightness, 3 move the
     * view.
     */
    public int gestureAction;
    /**
     * Values captured when a gesture is chosen, so each move computes from the start value plus
     * total travel rather than accumulating per-event changes.
     */
    public int startVolume;
    public float startBrightness;
    public long startPosition;
    public long seekPosition;
    /**
     * Becomes true once the finger moves more than 3 dp from the down point; until then no gesture
     * is chosen.
     */
    public boolean gestureActive;
    public boolean touchLocked;
    public float playbackRate;
    /**
     * Last video dimensions, used for the small window's aspect ratio; null or zero-sized values
     * fall back to 160x90 dp.
     */
    public VideoSize videoSize;
    public final FloatingPlayerTask showTask;
    public final FloatingPlayerTask hideTask;
    /**
     * Counts progress updates that had a valid position and duration; the position is saved on
     * every third.
     */
    public long tickCount;
    public float lastTranslationX;
    public float lastTranslationY;

    /**
     * The detector and click listeners are created before the player is built, so the player field
     * is still null while setupViewEvent runs. The progress task is posted last, after the player
     * and its listener exist.
     */
    public PlayerLayout(final MainActivity context) {
        super(context);

        this.handler = new Handler(Looper.getMainLooper());
        this.updateTask = new ProgressTicker(this);

        this.state = 0;
        this.gestureAction = -1;
        this.startVolume = 0;
        this.startBrightness = 0.0f;
        this.startPosition = -1L;
        this.seekPosition = -1L;
        this.gestureActive = false;
        this.touchLocked = false;
        this.playbackRate = 1.0f;
        this.showTask = new FloatingPlayerTask(this, 1);
        this.hideTask = new FloatingPlayerTask(this, 3);
        this.tickCount = 0;

        this.setClickable(true);
        this.setFocusable(true);

        // With attachToRoot true the inflated views become children of this layout and root is
        // this layout, so the lookups below search its children.
        View root = LayoutInflater.from(this.getContext()).inflate(2131558555, this, true);

        this.playerView = root.findViewById(R.id.player_view);
        this.controlView = root.findViewById(R.id.player_controls);
        this.smallControlView = root.findViewById(R.id.playerControlViewSmallScreen);
        this.timeText = root.findViewById(R.id.timeText);
        this.rateTips = root.findViewById(R.id.rateTips);
        this.brightnessTips = root.findViewById(R.id.brightnessTips);
        this.loadingBar = root.findViewById(R.id.progress_loading);

        this.gestureDetector = new GestureDetector(this.getContext(), new PlayerGestureListener(this, 0));

        setupViewEvent();

        this.player = new ExoPlayer.Builder(this.getContext()).build();
        // 0 is REPEAT_MODE_OFF, so playback stops at the end of the item.
        this.player.setRepeatMode(0);

        playerView.setPlayer(this.player);

        // Mute comes from the stored preference, default false, and is applied as player volume 0
        // or 1.
        controlView.setIsMuted(PrefsStore.instance.getBoolean("PlayerMutePlay", false));

        if (controlView.getIsMuted())
            this.player.setVolume(0);
        else
            this.player.setVolume(1);

        this.player.addListener(new PlayerEventListener(this));

        this.handler.post(this.updateTask);
    }

    /**
     * Called on each progress tick. Buffered position is always pushed as secondary progress, but
     * position, time labels and saving are skipped while the user drags the seek bar or while
     * position or duration is negative. Values are cast to int, so the seek bar range is in
     * milliseconds.
     */
    public static void updateProgress(PlayerLayout player) {
        long bufferedPosition = player.player.getBufferedPosition();
        player.controlView.seekBar.setSecondaryProgress((int) bufferedPosition);

        if (!player.controlView.seeking) {
            long currentPosition = player.player.getCurrentPosition();
            long duration = player.player.getDuration();

            if (currentPosition >= 0 && duration >= 0) {
                player.controlView.seekBar.setMax((int) duration);
                player.controlView.seekBar.setProgress((int) currentPosition);

                TextView currentTimeView = player.controlView.currentTimeView;
                Locale locale = Locale.getDefault();
                Object[] currentArgs = new Object[2];
                // Example: 125000 ms is 125 s, shown as 02:05; minutes are not folded into hours,
                // so 3725 s shows as 62:05.
                long currentSeconds = currentPosition / 1000;
                currentArgs[0] = Long.valueOf(currentSeconds / 60);
                currentArgs[1] = Long.valueOf(currentSeconds % 60);
                currentTimeView.setText(String.format(locale, "%02d:%02d", currentArgs));

                TextView durationView = player.controlView.durationView;
                Locale locale2 = Locale.getDefault();
                Object[] durationArgs = new Object[2];
                long durationSeconds = duration / 1000;
                durationArgs[0] = Long.valueOf(durationSeconds / 60);
                durationArgs[1] = Long.valueOf(durationSeconds % 60);
                durationView.setText(String.format(locale2, "%02d:%02d", durationArgs));
                player.tickCount++;
                // Saves on every third valid tick, keyed by the source's cacheKey when there is a
                // source, else by url, the same key play reads back.
                if (player.tickCount % 3 == 0) {
                    PlaybackPositionStore store = PlaybackPositionStore.INSTANCE;
                    VideoItem v = player.mediaItem;
                    DownloadTask source = v.source;
                    String key = source != null ? source.cacheKey : v.url;
                    store.savePosition(currentPosition, duration, key);
                }
            }
        }
    }

    /**
     * With clearScreenFlag true, scans the weakly held windows and clears the window flag only
     * when no other live player remains; cleared references and this instance itself are skipped.
     */
    public final void release(boolean clearScreenFlag) {
        if (clearScreenFlag) {
            Iterator it = PlayerWindowManager.INSTANCE.windows.iterator();

            // 仍有其他播放器存活时保持屏幕常亮
            boolean otherPlayerAlive = false;
            while (it.hasNext()) {
                PlayerLayout playerLayout = (PlayerLayout) ((WeakReference) it.next()).get();
                if (playerLayout != null && playerLayout != this) {
                    otherPlayerAlive = true;
                    break;
                }
            }

            if (!otherPlayerAlive) {
                MainActivity.instance.getWindow().clearFlags(128);
            }
        }

        // Stops and releases the player, cancels the progress task, detaches from the parent and
        // posts a PlayerStateEvent; an exception at any step is logged and the remaining steps are
        // skipped.
        try {
            this.player.stop();
            this.player.release();
            this.handler.removeCallbacks(this.updateTask);

            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }

            EventBus.getDefault().post(new PlayerStateEvent());
        } catch (Exception e) {
            ViewUtils.logError(e, new StringBuilder("捕获异常: "), "YSPlayerLayout", e);
        }
    }

    /**
     * Binds the control view's listener and each button to a PlaylistActions or
     * ControlClickListener that holds this layout and a distinct number.
     */
    private void setupViewEvent() {
        this.controlView.listener = new PlaylistActions(this, 4);

        this.smallControlView.backButton.setOnClickListener(new ControlClickListener(this, 2));
        this.controlView.backButton.setOnClickListener(new ControlClickListener(this, 3));
        this.controlView.moreButton.setOnClickListener(new ControlClickListener(this, 4));
        this.controlView.collectionButton.setOnClickListener(new ControlClickListener(this, 5));
        this.controlView.pipButton.setOnClickListener(new ControlClickListener(this, 6));
        this.controlView.localFileButton.setOnClickListener(new ControlClickListener(this, 7));
        this.controlView.previousButton.setOnClickListener(new ControlClickListener(this, 8));
        this.controlView.playButton.setOnClickListener(new ControlClickListener(this, 9));
        this.controlView.nextButton.setOnClickListener(new ControlClickListener(this, 10));
        this.controlView.speedView.setOnClickListener(new ControlClickListener(this, 11));
        this.controlView.fullscreenButton.setOnClickListener(new ControlClickListener(this, 12));
        this.controlView.lockButton.setOnClickListener(new ControlClickListener(this, 13));
        this.controlView.rotate180Button.setOnClickListener(new ControlClickListener(this, 14));
        this.controlView.downloadButton.setOnClickListener(new ControlClickListener(this, 0));
        this.controlView.muteButton.setOnClickListener(new ControlClickListener(this, 1));
    }

    /**
     * Ignores a null item or url. sameItem is computed before mediaItem is replaced, so passing
     * the same object again skips the background task at the end.
     */
    public final void play(VideoItem videoItem) {
        if (videoItem == null || videoItem.url == null) return;

        if (this.loadingBar != null)
            this.loadingBar.setVisibility(View.VISIBLE);

        boolean sameItem = this.mediaItem == videoItem;

        this.mediaItem = videoItem;

        // An item with a source is marked played and saved on its first play only, and shows the
        // more button; without a source the button is hidden.
        if (this.mediaItem.source != null) {
            if (!this.mediaItem.source.played) {
                this.mediaItem.source.played = true;
                this.mediaItem.source.saveRecord();
            }
            this.controlView.moreButton.setVisibility(View.VISIBLE);
        }
        else {
            this.controlView.moreButton.setVisibility(View.GONE);
        }

        String url = videoItem.url;

        ParamBundle headerRule;

        // Local files play from a file Uri with no HTTP factory; remote urls take request headers
        // from the item's extras first, else from the data source's matching rule, else none.
        if (videoItem.isLocalFile()) {
            MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(url)));
            this.player.setMediaItem(mediaItem);
        } else {
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();

            if (videoItem.extras != null) {
                Log.e("YSPlayerLayout", "play: headerRule " + videoItem.extras);
                httpDataSourceFactory.setDefaultRequestProperties(videoItem.extras);
            } else {
                headerRule = videoItem.getDataSource().findRule(null);

                if (headerRule != null) {
                    HashMap headerMap = headerRule.params;

                    Log.e("YSPlayerLayout", "play: headerRule " + headerRule.name + "," + headerMap);
                    httpDataSourceFactory.setDefaultRequestProperties(headerMap);
                } else {
                    Log.e("YSPlayerLayout", "play: headerRule none");
                }
            }

            MediaItem mediaItem = MediaItem.fromUri(url);
            BaseMediaSource mediaSource;

            // isM3u8 selects an HLS source; any other url is treated as a progressive stream.
            if (videoItem.isM3u8) {
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(httpDataSourceFactory);
                mediaSource = factory.createMediaSource(mediaItem);
            } else {
                ProgressiveMediaSource.Factory progressiveFactory = new ProgressiveMediaSource.Factory(httpDataSourceFactory);
                mediaSource = progressiveFactory.createMediaSource(mediaItem);
            }
            this.player.setMediaSource(mediaSource);
        }
        this.player.prepare();

        // 获取保存的播放进度并恢复
        try {
            PlaybackPositionStore store = PlaybackPositionStore.INSTANCE;
            VideoItem v = this.mediaItem;
            DownloadTask source = v.source;
            String key = source != null ? source.cacheKey : v.url;
            Pair<Long, Long> savedPosition = store.getSavedPosition(key);
            // Only a positive saved position seeks; a missing pair or 0 plays from the start, and
            // any exception from the store is swallowed so playback still begins.
            if (savedPosition != null && savedPosition.first > 0) {
                this.player.seekTo(savedPosition.first);
            }
        } catch (Exception ignored) { }

        this.player.play();

        this.controlView.setIsLocalFile(videoItem.isLocalFile());
        this.controlView.titleView.setText(videoItem.title);

        // 新的非本地视频且非无痕模式时提交后台任务
        if (!sameItem && !this.mediaItem.isLocalFile() && !PrefsStore.instance.getBoolean("isIncognitoMode", false)) {
                QueueBase.globalQueue.post(new FloatingPlayerTask(this, 0));
        }
    }

    /**
     * Shows the preview as position/duration in mm:ss, e.g. 65000 ms of 600000 ms reads
     * 01:05/10:00.
     */
    public final void showSeekTime(long position) {
        long playerDurationInMs = player.getDuration();
        timeText.setVisibility(VISIBLE);

        timeText.setText(
                String.format(Locale.getDefault(), "%02d:%02d",
                        position / 1000 / 60, position / 1000 % 60) + "/" +
                        String.format(Locale.getDefault(), "%02d:%02d",
                                playerDurationInMs / 1000 / 60, playerDurationInMs / 1000 % 60));
    }

    /**
     * Every event reaches gestureDetector first, so taps and double taps are recognised alongside
     * the drag handling. DOWN and UP return at once; only MOVE continues past the switch, and
     * other actions, cancel included, go to the default handler without onGestureEnd.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        BrightnessTipsView brightnessTips = this.brightnessTips;
        Player mediaPlayer = this.player;

        gestureDetector.onTouchEvent(ev);

        switch (ev.getActionMasked()) {

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                onGestureEnd(ev, mediaPlayer);
                brightnessTips.setVisibility(View.GONE);
                return true;

            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the move gesture translates this view,
                // which would shift view-local coordinates under the finger.
                this.downX = ev.getRawX();
                this.downY = ev.getRawY();
                this.lastX = downX;
                this.lastY = downY;
                this.gestureAction = -1;
                this.gestureActive = false;
                // hideTask runs now and showTask is queued 500 ms later on the main queue.
                this.hideTask.run();
                QueueBase.mainQueue.postDelayed(500L, this.showTask);
                return true;

            default:
                return super.onTouchEvent(ev);
        }

        // A locked player consumes moves without acting on them.
        if (this.touchLocked) return true;

            if (this.gestureActive) {
                boolean verticalMove = Math.abs(ev.getRawY() - this.downY) > Math.abs(ev.getRawX() - this.downX);

                // The first active move picks the gesture. In state 1 every drag moves the view.
                // Otherwise a mostly vertical drag picks by x inside the view: in state 0 with
                // width 1000 px, x below 250 is brightness, above 750 is volume, in between is
                // move; in state 2 the split is at 500. A mostly horizontal drag seeks from the
                // current content position.
                if (this.gestureAction == -1) {

                    // A move exactly at the down point has no direction, so the choice waits for
                    // real travel.
                    if (ev.getRawY() == this.downY && ev.getRawX() == this.downX) return true;

                    if (this.state == 1) {
                        this.gestureAction = 3;
                    } else if (verticalMove) { // 垂直滑动
                        boolean uBrightness = this.state == 2 && ev.getX() < (float) this.getWidth() / 2;
                        boolean PBrightness = this.state == 0 && ev.getX() < (float) this.getWidth() / 4;
                        boolean uAudio = this.state == 2 && ev.getX() >= (float) this.getWidth() / 2;
                        boolean PAudio = this.state == 0 && ev.getX() > (float) this.getWidth() / 4 * 3;

                        if (uBrightness || PBrightness) { // 亮度
                            this.gestureAction = 2;
                            Window window = MainActivity.instance.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();

                            // -1 means the window follows the system level, so the start value is
                            // read from the system setting (0 to 255, fallback 125) and scaled to
                            // 0..1.
                            if (lp.screenBrightness == -1.0F)
                                lp.screenBrightness = Settings.System.getInt(MainActivity.instance.getContentResolver(), "screen_brightness", 125) / 255.0F;

                            this.startBrightness = lp.screenBrightness;
                        } else if (uAudio || PAudio) { // 音量
                            this.gestureAction = 1;
                            AudioManager audioManager = (AudioManager) MainActivity.instance.getSystemService(Context.AUDIO_SERVICE);
                            this.startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        } else if (this.state == 0) { // 移动
                            this.gestureAction = 3;
                        }
                    } else {
                        this.gestureAction = 0;
                        this.startPosition = mediaPlayer.getContentPosition();
                        this.seekPosition = this.startPosition;
                    }
                } else if (this.gestureAction == 3) { // 移动
                    // Shifts by the delta since the previous event and records the resulting
                    // translation.
                    float dx = ev.getRawX() - this.lastX;
                    float dy = ev.getRawY() - this.lastY;

                    this.setTranslationX(this.getTranslationX() + dx);
                    this.setTranslationY(this.getTranslationY() + dy);

                    this.lastX = ev.getRawX();
                    this.lastY = ev.getRawY();
                    this.lastTranslationX = this.getTranslationX();
                    this.lastTranslationY = this.getTranslationY();

                } else if (this.gestureAction == 2) { // 亮度
                    Window window = MainActivity.instance.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // 400 px of upward travel spans the full range. Example: start 0.3 with the
                    // finger 200 px above the down point gives 0.8, shown as 80 in the tips bar;
                    // the result is clamped to 0..1.
                    lp.screenBrightness = this.startBrightness + (this.downY - ev.getRawY()) / 400.0F;

                    if (lp.screenBrightness < 0.0F) {
                        lp.screenBrightness = 0.0F;
                    }

                    if (lp.screenBrightness > 1.0F) {
                        lp.screenBrightness = 1.0F;
                    }

                    MainActivity.instance.getWindow().setAttributes(lp);

                    float curBrightness = lp.screenBrightness * 100.0F;
                    float maxBrightness = 1.0F;
                    int brightness = (int) (curBrightness / maxBrightness);

                    brightnessTips.setVisibility(View.VISIBLE);
                    brightnessTips.iconView.setImageResource(2131231114);
                    brightnessTips.progressBar.setProgress(brightness);

                } else if (this.gestureAction == 1) { // 声音
                    AudioManager audioManager = (AudioManager) MainActivity.instance.getSystemService(Context.AUDIO_SERVICE);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Each 400/maxVolume px of upward travel is one step. Example: maxVolume 15
                    // gives about 26.7 px per step, so 100 px up adds 3 steps after truncation;
                    // the sum is clamped to 0..maxVolume.
                    int volume = this.startVolume + (int) ((float) (this.downY - ev.getRawY()) / (400.0F / (float) maxVolume));

                    if (volume < 0) volume = 0;

                    if (volume > maxVolume) volume = maxVolume;

                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

                    // The guard keeps the percentage from dividing by zero.
                    if (maxVolume > 0) {
                        brightnessTips.setVisibility(View.VISIBLE);
                        brightnessTips.iconView.setImageResource(2131231126);
                        brightnessTips.progressBar.setProgress((int) ((float) volume * 100.0F / (float) maxVolume));
                    }
                } else if (this.gestureAction == 0) { // 前进后退
                    // Each pixel of horizontal travel is 100 ms, so 50 px right previews 5 s
                    // ahead; the pixel delta is truncated to long first and the result clamped to
                    // 0..duration. Only the preview text changes here; the seek happens on
                    // release.
                    this.seekPosition = this.startPosition + (long) (ev.getRawX() - this.downX) * 100L;
                    if (this.seekPosition < 0) {
                        this.seekPosition = 0;
                    }

                    if (this.seekPosition > mediaPlayer.getDuration()) {
                        this.seekPosition = mediaPlayer.getDuration();
                    }

                    this.showSeekTime(this.seekPosition);
                }

                // Updated after every active move, including the deciding one, so the first move
                // delta starts where the gesture was chosen.
                this.lastX = ev.getRawX();
                this.lastY = ev.getRawY();
            } else {
                // Until the finger leaves a 3 dp box around the down point nothing is decided;
                // crossing it activates the gesture and runs hideTask.
                boolean movedEnough = Math.abs(ev.getRawY() - this.downY) > AppUtil.dpToPx(3F) || Math.abs(ev.getRawX() - this.downX) > AppUtil.dpToPx(3F);

                if (movedEnough) {
                    this.gestureActive = true;
                    this.hideTask.run();
                }
            }

            return true;
    }

    /**
     * Runs on ACTION_UP. A gesture is applied only when one was activated and the player is not in
     * state 1; hideTask runs in every case.
     */
    private void onGestureEnd(MotionEvent event, Player player) {
        Log.e("YSPlayerLayout", "onTouchEvent: " + event.getActionMasked());

        if (gestureActive && 1 != this.state) {
            if (this.gestureAction == 3) {
                // On tablets a dragged view stays where it was dropped.
                if (!AppUtil.isTablet()) {
                    float diffY = event.getRawY() - this.downY;
                    // 下拉超过 100px 时缩成小窗
                    if (diffY > 100.0F) {
                        // Shrinking enters state 1 and swaps the full controls for the small ones.
                        this.state = 1;

                        this.controlView.setVisibility(View.GONE);
                        this.smallControlView.setVisibility(View.VISIBLE);

                        int newWidth = AppUtil.dpToPx(160F);
                        int newHeight = AppUtil.dpToPx(90F);

                        // The small window keeps the video's aspect ratio: landscape keeps 90 dp
                        // height and scales width, so 1920x1080 gives about 160x90 dp; portrait
                        // keeps 90 dp width, so 1080x1920 gives about 90x160 dp.
                        if (this.videoSize != null && this.videoSize.width > 0 && this.videoSize.height > 0) {
                            if (this.videoSize.width < this.videoSize.height) {
                                newWidth = AppUtil.dpToPx(90F);
                                newHeight = this.videoSize.height * newWidth / this.videoSize.width;
                            } else {
                                newWidth = this.videoSize.width * newHeight / this.videoSize.height;
                            }
                        }

                        float startX = this.getTranslationX();
                        float startY = this.getTranslationY();
                        // End offsets centre the shrunken box where the full view's centre was.
                        float endX = startX + this.getWidth() / 2f - newWidth / 2f;
                        float endY = startY + this.getHeight() / 2f - newHeight / 2f;

                        ViewGroup.LayoutParams params = this.getLayoutParams();
                        int startWidth = this.getWidth();
                        int startHeight = this.getHeight();

                        // The animator receives the start and end size and the start offset and
                        // distance on each axis, over 300 ms.
                        ValueAnimator va = ValueAnimator.ofFloat(0.0F, 1.0F);
                        va.addUpdateListener(new ViewResizeAnimator(this, params, startWidth, newWidth, startHeight, newHeight, startX, endX - startX, startY, endY - startY));
                        va.setDuration(300L);
                        va.start();
                    } else if (this.getTranslationY() < -this.getHeight() * 0.5) {
                        this.release(true);
                    } else {
                        this.animate().x(0.0F).y(0.0F).setDuration(200L).start();
                    }
                }
            } else if (this.gestureAction == 0) {
                // The seek is applied only on release, and that position is saved at once with the
                // current duration under the usual key.
                player.seekTo(this.seekPosition);
                // 拖动结束时保存当前进度
                PlaybackPositionStore store = PlaybackPositionStore.INSTANCE;
                long currentPosition = this.seekPosition;
                long duration = player.getDuration();
                VideoItem v = this.mediaItem;
                DownloadTask source = v.source;
                String key = source != null ? source.cacheKey : v.url;
                store.savePosition(currentPosition, duration, key);
                this.timeText.setVisibility(View.GONE);
            }
        }
                    
        this.hideTask.run();
    }

    /**
     * Returns to state 0, swaps the fullscreen and back icons, hides the lock button, requests
     * portrait orientation on phones (1 is SCREEN_ORIENTATION_PORTRAIT) and leaves fullscreen; the
     * final task is posted to run later on the UI thread instead of inline.
     */
    public final void exitFullscreen() {
        this.state = 0;
        this.controlView.fullscreenButton.setImageResource(2131231110);
        this.controlView.backButton.setImageResource(2131231194);
        this.controlView.lockButton.setVisibility(View.GONE);

        if (!AppUtil.isTablet()) {
            MainActivity.instance.setRequestedOrientation(1);
        }

        MainActivity.instance.setFullscreen(false);
        this.post(new FloatingPlayerTask(this, 4));
    }

}
