/*
 * Lays out the full player controls: a top bar, a bottom bar and left and right side panels
 * inflated from one layout, with each button exposed for the owner to wire. The constructor
 * attaches the seek bar and loop button listeners and restores the saved loop mode. hideControls
 * and showControls slide all four groups out and back together. showControls also queues
 * hideControlsTask to run 3 seconds later, and hideControls cancels it. The flag setters keep each
 * boolean in step with its button's icon or tint.
 */
package com.ixnotro.browser.player;

import app.browser.ui.ActionRunnable;

import collection.ui.ItemClickListener;

import app.player.PlaylistActions;
import app.player.ProgressSeekListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.license.ColorPalette;
import app.license.PrefsStore;

import app.concurrent.HandlerQueue;

import com.ixnotro.browser.R;

public class NormalControlView extends FrameLayout {

    /**
     * This loop mode applies when nothing is saved under player_loopMode; in setLoopMode it
     * selects the list-loop icon.
     */
    public static final int DEFAULT_LOOP_MODE = 0;

    public final LinearLayout topBar;
    public final ImageButton backButton;
    public final TextView titleView;
    public final CollectionButton collectionButton;
    public final ImageButton downloadButton;
    public final ImageButton localFileButton;
    public final ImageButton pipButton;
    public final ImageButton moreButton;

    public final LinearLayout bottomBar;
    public final ImageButton playButton;
    public final TextView currentTimeView;
    public final TextView durationView;
    public final SeekBar seekBar;
    public final ImageButton nextButton;
    public final TextView speedView;
    public final ImageButton previousButton;
    public final ImageButton fullscreenButton;

    public final LinearLayout rightPanel;
    public final ImageButton lockButton;
    public final ImageButton rotate180Button;

    public final LinearLayout leftPanel;
    public final ImageButton loopButton;
    public final ImageButton muteButton;

    public PlaylistActions listener;

    public int loopMode = DEFAULT_LOOP_MODE;

    public boolean seeking = false;

    public boolean localFile;
    /**
     * This is true from the start of hideControls until showControls runs, so it records the last
     * call made and not whether an animation has finished.
     */
    public boolean controlsHidden = false;
    /**
     * showControls queues this on the main HandlerQueue with a 3000 ms delay, cancelling it first;
     * hideControls cancels it, so repeated shows restart the delay rather than stack.
     */
    public final ActionRunnable hideControlsTask = new ActionRunnable(this, 14);
    public boolean muted = false;
    public boolean rotate180 = false;

    public NormalControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.normal_control_view, this, true
        );

        topBar = view.findViewById(R.id.top_bar);
        // Children are looked up inside their own bar or panel, so an id only needs to be unique
        // within that group.
        backButton = topBar.findViewById(R.id.back);
        titleView = topBar.findViewById(R.id.title);
        collectionButton = topBar.findViewById(R.id.collection);
        downloadButton = topBar.findViewById(R.id.download);
        localFileButton = topBar.findViewById(R.id.local_file);
        pipButton = topBar.findViewById(R.id.pip);
        moreButton = topBar.findViewById(R.id.delete_button);

        bottomBar = view.findViewById(R.id.bottom_bar);
        playButton = bottomBar.findViewById(R.id.play_pause);
        currentTimeView = bottomBar.findViewById(R.id.current_time);
        durationView = bottomBar.findViewById(R.id.duration);
        seekBar = bottomBar.findViewById(R.id.seek_bar);
        nextButton = bottomBar.findViewById(R.id.next);
        speedView = bottomBar.findViewById(R.id.speed_tip);
        previousButton = bottomBar.findViewById(R.id.previous);
        fullscreenButton = bottomBar.findViewById(R.id.fullscreen);

        rightPanel = view.findViewById(R.id.right_panel);
        lockButton = rightPanel.findViewById(R.id.lock);
        rotate180Button = rightPanel.findViewById(R.id.rotate);

        leftPanel = view.findViewById(R.id.left_panel);
        loopButton = leftPanel.findViewById(R.id.play_loop);
        muteButton = leftPanel.findViewById(R.id.mute);

        // 进度条监听
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        // 循环按钮
        loopButton.setOnClickListener(new ItemClickListener(this, 7));

        // 读取保存的循环模式
        int initMode = PrefsStore.instance.prefs.getInt("player_loopMode", DEFAULT_LOOP_MODE);
        // Going through setLoopMode makes the loop icon match the saved mode as soon as the view
        // is built. PrefsStore.instance must exist before this view is inflated.
        setLoopMode(initMode);
    }

    public final void hideControls() {
        controlsHidden = true;
        // Cancelled so a queued auto-hide does not fire after this explicit hide.
        HandlerQueue.mainQueue.cancel(hideControlsTask);

        // Each group slides out by its own measured size: the top bar up by its height, the bottom
        // bar down, the left panel left by its width and the right panel right. Sizes are read at
        // call time, so a group not yet laid out has size 0 and does not move.
        AnimatorSet animatorSet = new AnimatorSet();

        // 顶部栏滑动
        ObjectAnimator topBarAnim = ObjectAnimator.ofFloat(topBar, "translationY", -topBar.getHeight());
        // 底部栏滑动
        ObjectAnimator bottomBarAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getHeight());

        // 左侧面板滑动
        ObjectAnimator leftPanelAnim = ObjectAnimator.ofFloat(leftPanel, "translationX", -leftPanel.getWidth());
        // 右侧面板滑动
        ObjectAnimator rightPanelAnim = ObjectAnimator.ofFloat(rightPanel, "translationX", rightPanel.getWidth());

        // 一起执行
        animatorSet.playTogether(topBarAnim, bottomBarAnim, leftPanelAnim, rightPanelAnim);
        // All four animations share one 300 ms duration, so the groups leave in step.
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public final void showControls() {
        controlsHidden = false;

        // Animating translation to 0 returns each group to its laid-out position, whatever offset
        // hideControls left behind.
        AnimatorSet animatorSet = new AnimatorSet();

        // 顶部栏滑动出现
        ObjectAnimator topBarAnim = ObjectAnimator.ofFloat(topBar, "translationY", 0f);
        // 底部栏滑动出现
        ObjectAnimator bottomBarAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", 0f);

        // 左侧面板滑动出现
        ObjectAnimator leftPanelAnim = ObjectAnimator.ofFloat(leftPanel, "translationX", 0f);
        // 右侧面板滑动出现
        ObjectAnimator rightPanelAnim = ObjectAnimator.ofFloat(rightPanel, "translationX", 0f);

        // 一起执行动画
        animatorSet.playTogether(topBarAnim, bottomBarAnim, leftPanelAnim, rightPanelAnim);
        animatorSet.setDuration(300); // 动画时长 300ms
        animatorSet.start();

        // 控件可见时，3 秒后自动隐藏
        if (!controlsHidden) {
            HandlerQueue.mainQueue.cancel(hideControlsTask);
            HandlerQueue.mainQueue.postDelayed(3000L, hideControlsTask);
        }
    }

    public boolean getIsLocalFile() {
        return localFile;
    }

    public boolean getIsMuted() {
        return muted;
    }

    public boolean getIsRotate180() {
        return rotate180;
    }

    public int getLoopMode() {
        return loopMode;
    }

    public void setIsLocalFile(boolean isLocalFile) {
        // Only the local-file button's icon reflects this flag; the private icon marks a local
        // file and the open-folder icon marks any other.
        localFile = isLocalFile;
        if (isLocalFile) {
            localFileButton.setImageResource(R.drawable.ic_private);
        } else {
            localFileButton.setImageResource(R.drawable.ic_open_folder);
        }
    }

    public void setIsMuted(boolean isMuted) {
        muted = isMuted;
        // The icon and its tint change together, so the mute button shows its state by both shape
        // and colour.
        if (isMuted) {
            muteButton.setImageResource(R.drawable.ic_no_mute);
            muteButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
        } else {
            muteButton.setImageResource(R.drawable.ic_mute);
            muteButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }
    }

    public void setIsRotate180(boolean isRotate180) {
        rotate180 = isRotate180;
        // This only retints the rotate button between the palette blue and white; no view is
        // rotated in this method.
        if (isRotate180) {
            rotate180Button.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlue));
        } else {
            rotate180Button.setImageTintList(ColorStateList.valueOf(ColorPalette.colorWhite));
        }
    }

    public void setLoopMode(int mode) {
        loopMode = mode;
        // For example, a saved value of 1 shows ic_loop_single, while a value such as 3 is kept in
        // loopMode but leaves the loop icon as it was.
        switch (loopMode) {
            case 0:
                loopButton.setImageResource(R.drawable.ic_loop_list);
                break;
            case 1:
                loopButton.setImageResource(R.drawable.ic_loop_single);
                break;
            case 2:
                loopButton.setImageResource(R.drawable.ic_loop_no);
                break;
        }
    }
}
