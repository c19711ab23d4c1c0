/*
 * Player listener that keeps PlayerLayout's views in step with the player and decides what plays
 * next. Ready and buffering states toggle the loading bar. At the end of playback it writes an
 * empty string under the item's key and follows the loop mode. Size and speed changes are copied
 * into the layout, and both error paths end in another play call on the same item.
 */
package app.player;

import android.util.Log;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import adblock.AdRuleCache;
import app.download.DownloadTask;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayerEventListener implements Player.Listener {
    public final PlayerLayout player;

    public PlayerEventListener(PlayerLayout playerLayout) {
        this.player = playerLayout;
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
        // Event 11 is a position discontinuity and 4 a playback-state change; on either, progress
        // is redrawn at once, in addition to ProgressTicker's once-a-second updates.
        if (events.contains(11) || events.contains(4)) {
            PlayerLayout.updateProgress(this.player);
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        Player.Listener.super.onPlaybackStateChanged(state);
        PlayerLayout playerLayout = this.player;
        // 3 is STATE_READY and 2 is STATE_BUFFERING; the 4 below is STATE_ENDED.
        if (state == 3) {
            View view = playerLayout.loadingBar;
            if (view != null) {
                view.setVisibility(8);
            }
            playerLayout.mediaItem.getDataSource().saveRule(null);
        } else if (state == 2) {
            View view = playerLayout.loadingBar;
            if (view != null) {
                view.setVisibility(0);
            }
        } else if (state == 4) {
            // Playback ended: reset the stored position and continue according to the loop mode
            PlaybackPositionStore store = PlaybackPositionStore.INSTANCE;
            VideoItem videoItem = playerLayout.mediaItem;
            DownloadTask downloadTask = videoItem.source;
            // The key is the download's cacheKey when there is one, otherwise the item URL;
            // PlaylistActions uses the same key when saving a position.
            store.store.putString2("", downloadTask != null ? downloadTask.cacheKey : videoItem.url);
            int loopMode = playerLayout.controlView.getLoopMode();
            // Loop mode 1 replays the current item, 0 moves through the playlist, and any other
            // mode stops at the end.
            if (loopMode != 0) {
                if (loopMode == 1) {
                    playerLayout.play(playerLayout.mediaItem);
                }
            } else {
                List playlist = playerLayout.playlist;
                if (playlist != null) {
                    VideoItem current = playerLayout.mediaItem;
                    if (current != null && playlist.contains(current)) {
                        int indexOf = playlist.indexOf(playerLayout.mediaItem);
                        // The index wraps with modulo, so after the last of 3 items (index 2)
                        // playback goes to index 0. Without a playlist containing the current
                        // item, that item is replayed.
                        playerLayout.play((VideoItem) playlist.get((indexOf + 1) % playlist.size()));
                        return;
                    }
                }
                playerLayout.play(playerLayout.mediaItem);
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize size) {
        Player.Listener.super.onVideoSizeChanged(size);
        this.player.videoSize = size;
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.Listener.super.onPlaybackParametersChanged(parameters);
        float f = parameters.speed;
        this.player.controlView.speedView.setText(f + "x");
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
        Log.e("YSPlayerLayout", "播放失败: " + error.getMessage());
        int n = error.errorCode;
        PlayerLayout playerLayout = this.player;
        // 3003 is ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED. The item's isM3u8 flag is flipped so
        // the retry uses the other format setting, and an entry is put in the data source's counts
        // map before replaying.
        if (n == 3003) {
            VideoItem videoItem = playerLayout.mediaItem;
            videoItem.isM3u8 ^= true;
            AdRuleCache dataSource = videoItem.getDataSource();
            ((ConcurrentHashMap) dataSource.counts).put("-", -1);
            playerLayout.play(playerLayout.mediaItem);
            return;
        }
        // Any other error is recorded on the data source, and the same item is played again.
        playerLayout.mediaItem.getDataSource().recordHit(null);
        playerLayout.play(playerLayout.mediaItem);
    }

    @Override
    public final void onIsPlayingChanged(boolean bl) {
        Player.Listener.super.onIsPlayingChanged(bl);
        if (bl) {
            this.player.controlView.playButton.setImageResource(2131231117);
        } else {
            this.player.controlView.playButton.setImageResource(2131231118);
        }
    }
}
