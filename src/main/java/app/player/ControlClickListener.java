/*
 * Handles clicks on the player's controls: the action code fixed at construction picks one branch
 * of a single switch, and each branch works on the shared PlayerLayout. Branches read and change
 * that layout's player, controlView, mediaItem, playlist and state. State 0 is the normal view and
 * 2 is fullscreen, as the fullscreen toggle sets them. Some branches act at once; others open an
 * AgentMenu whose items carry helper callbacks such as PlaylistActions, SpeedOption or
 * DeleteConfirmAction. The collection toggle hands its database work to the global queue through
 * VideoRecordUpdater, and any unmatched action code falls through to the mirror toggle.
 */
package app.player;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adblock.AdBlockInitTask;
import app.browser.ui.ActionCallback;
import app.browser.ui.DeferredCall;
import app.collection.DialogActionListener;
import app.concurrent.QueueBase;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.license.AgentMenu;
import app.license.AppUtil;
import app.license.ColorPalette;
import collection.ui.ItemClickListener;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.player.NormalControlView;
import com.ixnotro.browser.tool.LoadingHUD;
import com.ixnotro.ysdlna.YSDlnaControl;
import dlna.panel.DeviceListAdapter;
import dlna.panel.DlnaPanelView;
import dlna.panel.PanelActionListener;

import java.io.File;
import java.util.Collections;

public final class ControlClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; codes 0 to 13 have their own case and every other
     * value mirrors the video.
     */
    public final int action;
    public final PlayerLayout player;

    public ControlClickListener(PlayerLayout playerLayout, int n) {
        this.action = n;
        this.player = playerLayout;
    }

    @Override
    public final void onClick(View view) {
        PlayerLayout playerLayout = this.player;
        switch (this.action) {
            case 0: {
                // Screenshot of the current frame shown in an overlay
                View videoSurfaceView = playerLayout.playerView.getVideoSurfaceView();
                // Only a TextureView can hand back its current frame as a Bitmap, so any other
                // surface type ends in an error toast.
                if (videoSurfaceView instanceof TextureView) {
                    File file = null;
                    Bitmap bitmap = ((TextureView) videoSurfaceView).getBitmap();
                    PlayerOverlayLayout overlay = new PlayerOverlayLayout(view.getContext());
                    View content = LayoutInflater.from(overlay.getContext()).inflate(R.layout.player_overlay_layout, overlay, true);
                    overlay.thumbnail = (ImageView) content.findViewById(R.id.iv_player_thumbnail);
                    overlay.playButton = (Button) content.findViewById(R.id.btn_play);
                    overlay.fullscreenButton = (Button) content.findViewById(R.id.btn_fullscreen);
                    overlay.closeButton = (ImageButton) content.findViewById(R.id.btn_close);
                    // The overlay is added with MATCH_PARENT in both directions so it covers the
                    // whole player.
                    playerLayout.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                    DownloadTask downloadTask = playerLayout.mediaItem.source;
                    Player exoPlayer = playerLayout.player;
                    // Playback is paused while the overlay is shown, and the close button's
                    // listener is given the same player.
                    exoPlayer.pause();
                    overlay.thumbnail.setImageBitmap(bitmap);
                    // With a download task, the frame's target is preview.jpg in the task's
                    // cacheDir and the button is shown; without one, file stays null and the
                    // button is GONE, so its listener holding the null file cannot be clicked.
                    if (downloadTask != null) {
                        file = new File(downloadTask.cacheDir, "preview.jpg");
                        overlay.fullscreenButton.setVisibility(0);
                    } else {
                        overlay.fullscreenButton.setVisibility(8);
                    }
                    overlay.closeButton.setOnClickListener(new DialogActionListener(overlay, exoPlayer, 3));
                    overlay.fullscreenButton.setOnClickListener(new SaveCoverClickListener(file, bitmap, downloadTask));
                    overlay.playButton.setOnClickListener(new ItemClickListener(bitmap, 8));
                } else {
                    AppUtil.showErrorToast("获取截图失败");
                }
                break;
            }
            case 1: {
                NormalControlView controlView = playerLayout.controlView;
                // The mute flag is flipped first and then read back to pick the volume: muted sets
                // 0.0, and unmuted restores full volume 1.0 rather than any earlier level.
                controlView.setIsMuted(!controlView.getIsMuted());
                if (playerLayout.controlView.getIsMuted()) {
                    playerLayout.player.setVolume(0.0f);
                } else {
                    playerLayout.player.setVolume(1.0f);
                }
                break;
            }
            case 2: {
                playerLayout.release(true);
                break;
            }
            case 3: {
                // In fullscreen (state 2) the back button only leaves fullscreen; in any other
                // state it releases the player the same way as the close action.
                if (playerLayout.state == 2) {
                    playerLayout.exitFullscreen();
                    break;
                }
                playerLayout.release(true);
                break;
            }
            case 4: {
                VideoItem mediaItem = playerLayout.mediaItem;
                // A missing item and an item without a download task give the same toast, because
                // moving works only on download tasks.
                if (mediaItem == null) {
                    AppUtil.showErrorToast("当前播放的视频不在下载列表中");
                    break;
                }
                DownloadTask source = mediaItem.source;
                if (source == null) {
                    AppUtil.showErrorToast("当前播放的视频不在下载列表中");
                    break;
                }
                // The single task is wrapped in a one-element list, because the dialog takes a
                // list of tasks.
                DownloadManager.showMoveDialog(Collections.singletonList(source), view, null);
                break;
            }
            case 5: {
                // Toggle the collection state in the background
                boolean collected = playerLayout.controlView.collectionButton.collected;
                // The flag read here is the state before the toggle and becomes
                // VideoRecordUpdater's remove argument: a collected item gets removed and an
                // uncollected one added.
                QueueBase.globalQueue.post(new VideoRecordUpdater(playerLayout, collected, 0));
                break;
            }
            case 6: {
                // DLNA device panel: bottom sheet in portrait, side panel in landscape
                DlnaPanelView panel = new DlnaPanelView(MainActivity.instance);
                panel.devices = null;
                View content = LayoutInflater.from(panel.getContext()).inflate(R.layout.dialog_dlna_panel, panel, true);
                View closeButton = (ImageButton) content.findViewById(R.id.close_button);
                RecyclerView deviceListView = (RecyclerView) content.findViewById(R.id.device_list_view);
                panel.loadingHud = (LoadingHUD) content.findViewById(2131362125);
                deviceListView.addItemDecoration(AppUtil.createDividedLayoutManager(content.getContext()));
                deviceListView.setLayoutManager(new LinearLayoutManager(panel.getContext()));
                deviceListView.setAdapter(panel.adapter = new DeviceListAdapter(panel));
                // The panel is made the shared DLNA controller's delegate before restartForceClear
                // is called on that controller.
                YSDlnaControl.sharedInstance().setDelegate(panel);
                YSDlnaControl.sharedInstance().restartForceClear(true);
                closeButton.setOnClickListener(new PanelActionListener(panel, 0));
                // mediaUrl is read from mediaItem without a check, so this branch expects a
                // current item.
                panel.mediaUrl = playerLayout.mediaItem.url;
                ViewGroup decorView = (ViewGroup) MainActivity.instance.getWindow().getDecorView();
                // A full-window container on the activity's decor view sits behind the panel;
                // because it is clickable and focusable, touches outside the panel reach its own
                // listener instead of the page beneath.
                panel.container = new FrameLayout(MainActivity.instance);
                panel.container.setClickable(true);
                panel.container.setFocusable(true);
                panel.container.setOnClickListener(new PanelActionListener(panel, 1));
                panel.setOnClickListener(null);
                decorView.addView(panel.container, new ViewGroup.LayoutParams(-1, -1));
                // Configuration orientation 1 is portrait; any other value takes the landscape
                // layout below.
                boolean portrait = MainActivity.instance.getResources().getConfiguration().orientation == 1;
                panel.container.addView(panel, new ViewGroup.LayoutParams(-1, -1));
                if (portrait) {
                    // The portrait sheet is 65% of the screen height and bottom-aligned (gravity
                    // 80); it starts shifted down by its own height and slides up over 300 ms. For
                    // example, a 2000 px tall screen gives n = 1300.
                    int n = (int) (panel.getResources().getDisplayMetrics().heightPixels * 0.65f);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, n);
                    layoutParams.gravity = 80;
                    panel.setLayoutParams(layoutParams);
                    panel.setTranslationY((float) n);
                    panel.animate().translationY(0.0f).setDuration(300L).start();
                    break;
                }
                // The landscape panel is 414 dp wide and aligned to the end edge (gravity
                // 8388613); it starts shifted right by its own width and slides in over 300 ms. At
                // density 3.0 the width is 1242 px.
                int n = (int) (panel.getResources().getDisplayMetrics().density * 414.0f);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(n, -1);
                layoutParams.gravity = 8388613;
                panel.setLayoutParams(layoutParams);
                panel.setTranslationX((float) n);
                panel.animate().translationX(0.0f).setDuration(300L).start();
                break;
            }
            case 7: {
                // The control view's local-file flag picks the branch, and the item itself must
                // agree. In local mode the user is offered deletion; otherwise the item is queued
                // for download. A mismatch gives an error toast.
                if (playerLayout.controlView.getIsLocalFile()) {
                    if (playerLayout.mediaItem.isLocalFile()) {
                        PlaylistActions deleteAction = new PlaylistActions(playerLayout, 0);
                        AgentMenu menu = new AgentMenu();
                        menu.addText(-1, "此操作不可恢复");
                        // Choice 0 makes PlaylistActions delete the item and go to the previous
                        // one; choice 1 goes to the next one.
                        menu.addItem("删除并播放上一个", 2131231190, 2, new DeleteConfirmAction(deleteAction, 0));
                        menu.addItem("删除并播放下一下", 2131231190, 2, new DeleteConfirmAction(deleteAction, 1));
                        menu.showAboveView(view);
                        break;
                    }
                    AppUtil.showErrorToast("操作失败,不是本地文件");
                    break;
                }
                if (playerLayout.mediaItem.isLocalFile()) {
                    AppUtil.showErrorToast("操作失败,是本地文件");
                    break;
                }
                DownloadManager.getInstance().addTask(playerLayout.mediaItem);
                break;
            }
            case 8: {
                if (playerLayout.playlist == null) {
                    AppUtil.showErrorToast("未获取到当前的播放列表");
                    break;
                }
                AgentMenu menu = new AgentMenu();
                // Stays -1 if no playlist entry is the current item by identity, and then no
                // follow-up call is posted.
                int selectedIndex = -1;
                for (int i = 0; i < playerLayout.playlist.size(); ++i) {
                    VideoItem item = (VideoItem) playerLayout.playlist.get(i);
                    app.license.DownloadTask menuItem = menu.addItem(item.title, 0, 0, new ActionCallback(playerLayout, item, 3));
                    // Items are compared by reference, so an equal but separate object is not
                    // highlighted.
                    if (item == playerLayout.mediaItem) {
                        menuItem.textColor = ColorPalette.colorBlue;
                        selectedIndex = i;
                    }
                }
                menu.showAboveView(view);
                if (selectedIndex != -1) {
                    // This is posted to the main queue rather than run here, so it runs only after
                    // showAboveView has returned.
                    QueueBase.mainQueue.post(new DeferredCall(menu, selectedIndex, 4));
                }
                break;
            }
            case 9: {
                // Toggles from the player's live isPlaying state, not from the button icon.
                if (playerLayout.player.isPlaying()) {
                    playerLayout.player.pause();
                    break;
                }
                playerLayout.player.play();
                break;
            }
            case 10: {
                AgentMenu menu = new AgentMenu();
                menu.addText(-1, "填充模式");
                // Each entry maps to a PlaylistActions mode that sets the PlayerView resize mode:
                // 1 gives fit, 2 zoom and 3 fill.
                menu.addItem("自适应", 0, 0, new PlaylistActions(playerLayout, 1));
                menu.addItem("自适应充满", 0, 0, new PlaylistActions(playerLayout, 2));
                menu.addItem("拉伸充满", 0, 0, new PlaylistActions(playerLayout, 3));
                menu.showAboveView(view);
                break;
            }
            case 11: {
                AgentMenu menu = new AgentMenu();
                menu.addText(-1, "播放速度");
                // Nine fixed speeds are offered. Each label is the float's string plus "x" (1.25f
                // gives "1.25x"), and picking one sets the player's speed through SpeedOption.
                float[] speeds = new float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 3.0f, 4.0f};
                for (int n = 0; n < speeds.length; ++n) {
                    float f = speeds[n];
                    menu.addItem(f + "x", 0, 0, new SpeedOption(playerLayout, f));
                }
                menu.showAboveView(view);
                break;
            }
            case 12: {
                int n = playerLayout.state;
                // Only state 0 enters fullscreen and only state 2 leaves it; in any other state
                // the button does nothing.
                if (n == 0) {
                    playerLayout.state = 2;
                    NormalControlView controlView = playerLayout.controlView;
                    controlView.fullscreenButton.setImageResource(2131231111);
                    controlView.backButton.setImageResource(2131231207);
                    controlView.lockButton.setVisibility(0);
                    // Phones are forced into sensor landscape (6), while tablets keep their
                    // current orientation.
                    if (!AppUtil.isTablet()) {
                        MainActivity.instance.setRequestedOrientation(6);
                    }
                    MainActivity.instance.setFullscreen(true);
                    // FloatingPlayerTask is queued on the main queue, so it runs after the
                    // fullscreen and orientation requests made above.
                    QueueBase.mainQueue.post(new FloatingPlayerTask(playerLayout, 2));
                    break;
                }
                if (n != 2) break;
                playerLayout.exitFullscreen();
                break;
            }
            case 13: {
                // Switch orientation while in fullscreen
                if (playerLayout.state != 2) break;
                // In landscape (2) this requests portrait, otherwise landscape. Phones switch the
                // activity's fullscreen flag at once; tablets instead post an AdBlockInitTask 300
                // ms later, with argument 3 for portrait and 4 for landscape.
                if (MainActivity.instance.getResources().getConfiguration().orientation == 2) {
                    MainActivity.instance.setRequestedOrientation(1);
                    if (AppUtil.isTablet()) {
                        QueueBase.mainQueue.postDelayed(300L, new AdBlockInitTask(3));
                        break;
                    }
                    MainActivity.instance.setFullscreen(false);
                    break;
                }
                MainActivity.instance.setRequestedOrientation(6);
                if (AppUtil.isTablet()) {
                    QueueBase.mainQueue.postDelayed(300L, new AdBlockInitTask(4));
                    break;
                }
                MainActivity.instance.setFullscreen(true);
                break;
            }
            default: {
                // The mirror toggle flips the flag, then animates the PlayerView's scaleX between
                // 1 and -1 over 200 ms in the matching direction.
                NormalControlView controlView = playerLayout.controlView;
                controlView.setIsRotate180(!controlView.getIsRotate180());
                if (playerLayout.controlView.getIsRotate180()) {
                    ObjectAnimator.ofFloat(playerLayout.playerView, "scaleX", new float[]{1.0f, -1.0f}).setDuration(200L).start();
                    break;
                }
                ObjectAnimator.ofFloat(playerLayout.playerView, "scaleX", new float[]{-1.0f, 1.0f}).setDuration(200L).start();
            }
        }
    }
}
