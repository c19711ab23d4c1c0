/*
 * Runs a one-off ExoPlayer load to learn a media URL's duration. probeDuration builds an HTTP data
 * source carrying the given headers, picks an HLS or a progressive media source, attaches a
 * DurationListener and calls prepare. The result arrives later through the listener, which also
 * releases the player. Exceptions thrown during setup are caught and reported as 0 at once, the
 * same value the listener uses for playback errors.
 */
package app.license;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import app.browser.ui.ViewUtils;

import com.ixnotro.browser.MainActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * DurationProbe 类用于获取视频资源的播放时长
 */
public final class DurationProbe {

    /**
     * Single shared instance that owns the cache map and the pending set.
     */
    public static final DurationProbe instance = new DurationProbe();

    public final HashMap cache;

    public final HashSet pending;

    /**
     * 构造函数，初始化容器
     */
    public DurationProbe() {
        this.cache = new HashMap<>();
        this.pending = new HashSet<>();
    }

    public static void probeDuration(boolean isM3U8, String url, Map<String, String> headers,
            ResultCallback callback) {
        try {
            // 创建 DataSource.Factory
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
            if (headers != null) {
                dataSourceFactory.setDefaultRequestProperties(headers);
            }
            // 创建 MediaItem
            MediaItem mediaItem = MediaItem.fromUri(url);

            MediaSource mediaSource;
            // isM3U8 selects the HLS source; any other URL is read as a single progressive file.
            if (isM3U8) {
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
                mediaSource = hlsFactory.createMediaSource(mediaItem);
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            }

            // 创建 ExoPlayer 实例
            ExoPlayer player = new ExoPlayer.Builder(MainActivity.instance).build();
            player.setMediaSource(mediaSource);

            //自定义监听器，用于获取视频时长
            DurationListener listener = new DurationListener(player, callback);
            // The listener is added before prepare, so the ready or error event cannot fire
            // unobserved.
            player.addListener(listener);

            // 开始加载媒体
            player.prepare();

        } catch (Exception e) {
            ViewUtils.logError(e, new StringBuilder("捕获异常: "), "DurationManager", e);
            callback.onResult(0L);
        }
    }

}
