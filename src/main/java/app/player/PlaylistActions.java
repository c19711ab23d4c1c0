/*
 * Callbacks for the player's menus and seek gesture on one PlayerLayout. perform sets the video
 * resize mode from mode. The one-argument onResult deletes the current item and moves through the
 * playlist, and the two-argument onResult applies a seek position.
 */
package app.player;

import java.io.File;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.TaskQueueAction;
import app.license.BiResultCallback;
import app.license.MenuAction;
import app.license.ResultCallback;

public final class PlaylistActions
implements ResultCallback,
MenuAction,
BiResultCallback {
    public final int mode;
    public final PlayerLayout player;

    public PlaylistActions(PlayerLayout playerLayout, int n) {
        this.mode = n;
        this.player = playerLayout;
    }

    @Override
    public void perform() {
        // Resize modes 0, 3 and 4 are fit, fill and zoom; any mode other than 1 and 2 falls to
        // fill.
        switch (this.mode) {
            case 2: {
                this.player.playerView.setResizeMode(4);
                break;
            }
            case 1: {
                this.player.playerView.setResizeMode(0);
                break;
            }
            default: {
                this.player.playerView.setResizeMode(3);
            }
        }
    }

    /** Deletes the current item and moves to the previous (true) or next (false) one. */
    @Override
    public void onResult(Object object) {
        Boolean bl = (Boolean) object;
        PlayerLayout playerLayout = this.player;
        // The target index is worked out before the removal below, so it refers to the list as it
        // was. For example, in 4 items, previous from index 0 gives 3 and next from index 3 gives
        // 0.
        int n2 = playerLayout.playlist.indexOf(playerLayout.mediaItem);
        int n = bl ? (n2 == 0 ? playerLayout.playlist.size() - 1 : n2 - 1) : (n2 == playerLayout.playlist.size() - 1 ? 0 : n2 + 1);
        VideoItem next = (VideoItem) playerLayout.playlist.get(n);
        playerLayout.playlist.remove(playerLayout.mediaItem);
        playerLayout.player.stop();
        // Downloaded items are handed to the download manager's task queue; for other items the
        // URL is treated as a file path and that file is deleted.
        if (playerLayout.mediaItem.source != null) {
            DownloadManager manager = DownloadManager.getInstance();
            DownloadTask source = playerLayout.mediaItem.source;
            TaskQueueAction action = new TaskQueueAction(manager, source, 1);
            manager.taskQueue.post(action);
        } else {
            try {
                File file = new File(playerLayout.mediaItem.url);
                file.delete();
            }
            catch (Exception exception) {
                // deletion failures are ignored
            }
        }
        // In a single-item playlist the target is the current item itself, so playback stays
        // stopped.
        if (next != playerLayout.mediaItem) {
            playerLayout.play(next);
        }
    }

    @Override
    public void onResult(Object object, Object object2) {
        int n = (Integer) object;
        Boolean finished = (Boolean) object2;
        PlayerLayout playerLayout = this.player;
        // The first argument is a position in milliseconds. Before the gesture finishes only
        // showSeekTime is called; on finish the player seeks there and the position is saved with
        // the duration.
        if (finished) {
            playerLayout.timeText.setVisibility(8);
            playerLayout.player.seekTo(n);
            PlaybackPositionStore store = PlaybackPositionStore.INSTANCE;
            long l = n;
            long l2 = playerLayout.player.getDuration();
            VideoItem videoItem = playerLayout.mediaItem;
            DownloadTask downloadTask = videoItem.source;
            store.savePosition(l, l2, downloadTask != null ? downloadTask.cacheKey : videoItem.url);
        } else {
            playerLayout.showSeekTime(n);
        }
    }
}
