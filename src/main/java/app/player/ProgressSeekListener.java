/*
 * Connects a seek bar to a control view. Drags report progress to the view's listener, and the
 * start and end of a touch manage the view's seeking flag and its auto-hide task.
 */
package app.player;

import android.widget.SeekBar;

import app.browser.ui.ActionRunnable;
import app.concurrent.HandlerQueue;
import app.concurrent.QueueBase;

import com.ixnotro.browser.player.NormalControlView;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final NormalControlView controlView;

    public ProgressSeekListener(NormalControlView normalControlView) {
        this.controlView = normalControlView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only changes made by the user are reported, with FALSE marking an intermediate value;
        // programmatic progress updates are ignored.
        if (z) {
            PlaylistActions progressListener = this.controlView.listener;
            if (progressListener != null) {
                progressListener.onResult(i, Boolean.FALSE);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Cancelling the auto-hide task keeps the controls visible for the whole drag.
        this.controlView.seeking = true;
        QueueBase.mainQueue.cancel(this.controlView.hideControlsTask);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Cancelling before posting leaves only one pending hide, which fires 3 seconds after
        // release.
        if (!this.controlView.controlsHidden) {
            HandlerQueue handlerQueue = QueueBase.mainQueue;
            ActionRunnable actionRunnable = this.controlView.hideControlsTask;
            handlerQueue.cancel(actionRunnable);
            handlerQueue.postDelayed(3000L, actionRunnable);
        }
        this.controlView.seeking = false;
        int progress = seekBar.getProgress();
        PlaylistActions progressListener = this.controlView.listener;
        if (progressListener != null) {
            // TRUE marks this as the final position of the drag.
            progressListener.onResult(progress, Boolean.TRUE);
        }
    }
}
