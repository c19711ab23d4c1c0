/*
 * Player listener that reports a media item's total duration once the player is ready, or 0 if
 * playback fails. In both cases it releases the player before invoking the callback, so the
 * callback cannot reuse the player.
 */
package app.license;

import android.util.Log;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * 自定义播放监听器，用于捕获视频的实际总时长
 * 并在检测到时长加载完成或发生错误时执行回调
 */
public final class DurationListener implements Player.Listener {


    public final ExoPlayer player;
    public final ResultCallback callback;

    /**
     * 构造函数，初始化监听器实例
     * 
     * @param player ExoPlayer实例，用于获取时长信息
     * @param callback 结果回调接口，用于通知时长获取结果
     */
    public DurationListener(ExoPlayer player, ResultCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == 3) {
            // 状态 3 表示媒体已经准备好，可以获取视频总时长
            long duration = player.getDuration();
            Log.d("DurationManager", "duration = " + duration);
            player.release();
            callback.onResult(duration);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // 处理播放错误
        Log.e("DurationManager", "Error: " + error.getMessage());
        player.release();
        callback.onResult(0L);
    }
}
