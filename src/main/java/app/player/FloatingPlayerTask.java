/*
 * Runs one of five jobs on a single PlayerLayout, chosen by the action code given at construction.
 * Action 0 looks up the current media URL in the collection database, sends the result to the main
 * queue, and then writes a history entry. Actions 1 and 3 form a pair. Action 1 shows the rate
 * tips and forces double speed after saving the old speed, and action 3 hides the tips and
 * restores that speed. Action 2 animates the window to fill its parent, and any other code
 * animates it back to a 16:9 floating size.
 */
package app.player;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adblock.AdHostInsertTransaction;
import adblock.QueryTask;

import androidx.media3.common.PlaybackParameters;
import androidx.room.util.DBUtil;

import app.collection.db.DispatchTask;
import videocollection.StreamSniffCallback;
import videocollection.VideoCollectionItem;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.videohistory.db.ValuePair;
import app.videohistory.db.VideoHistoryItem;

import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase_Impl;
import com.ixnotro.browser.player.RateTipsView;

public final class FloatingPlayerTask implements Runnable {
    public final int action;
    public final PlayerLayout view;

    public FloatingPlayerTask(PlayerLayout playerLayout, int i) {
        this.action = i;
        this.view = playerLayout;
    }

    @Override
    public final void run() {
        // Only the default branch changes this value, and it stays zero unless a tablet has a
        // saved position.
        float targetX = 0.0f;
        int i = this.action;
        PlayerLayout playerLayout = this.view;
        switch (i) {
            case 0:
                playerLayout.getClass();
                // Both database steps in this case block the calling thread until they finish, and
                // only the collection lookup's result goes to the main queue.
                StreamSniffCallback collectionDao = VideoCollectionDatabase.getInstance().getVideoCollectionDao();
                String url = playerLayout.mediaItem.url;
                QueryTask queryTask = new QueryTask(url, 1);
                VideoCollectionItem collectionItem = (VideoCollectionItem) DBUtil.performBlocking(
                        (VideoCollectionDatabase_Impl) collectionDao.url, true, false, queryTask);
                // The lookup result goes to the main queue inside a DispatchTask with mode 1,
                // while this thread goes on to the history write.
                QueueBase.mainQueue.post(new DispatchTask(playerLayout, collectionItem, 1));
                // The history entry copies the title, page URLs and user agent of the current
                // media item.
                VideoHistoryItem videoHistoryItem = new VideoHistoryItem(playerLayout.mediaItem.url);
                VideoItem videoItem = playerLayout.mediaItem;
                videoHistoryItem.title = videoItem.title;
                videoHistoryItem.mainFrameUrl = videoItem.mainFrameUrl;
                videoHistoryItem.userAgent = videoItem.userAgent;
                videoHistoryItem.iFrameUrl = videoItem.iFrameUrl;
                ValuePair videoHistoryDao = VideoHistoryDatabase.getInstance().getVideoHistoryDao();
                videoHistoryDao.getClass();
                AdHostInsertTransaction adHostInsertTransaction = new AdHostInsertTransaction(videoHistoryDao, videoHistoryItem, 1);
                DBUtil.performBlocking((VideoHistoryDatabase_Impl) videoHistoryDao.first, false, true, adHostInsertTransaction);
                return;
            case 1:
                // touchLocked records that the speed was raised here, and case 3 checks it before
                // restoring anything.
                playerLayout.touchLocked = true;
                RateTipsView rateTipsView = playerLayout.rateTips;
                rateTipsView.setVisibility(View.VISIBLE);
                Drawable drawable = rateTipsView.iconView.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
                // The speed in effect before the boost is saved so that case 3 can put it back:
                // for example, 1.25 is saved and then 2.0 is applied.
                playerLayout.playbackRate = playerLayout.player.getPlaybackParameters().speed;
                playerLayout.player.setPlaybackParameters(new PlaybackParameters(2.0f));
                return;
            case 2:
                ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
                int width = playerLayout.getWidth();
                int height = playerLayout.getHeight();
                float translationX = playerLayout.getTranslationX();
                float translationY = playerLayout.getTranslationY();
                ViewGroup viewGroup = (ViewGroup) playerLayout.getParent();
                int width2 = viewGroup.getWidth();
                int height2 = viewGroup.getHeight();
                // The animator runs from 0 to 1 over 300 ms. The update listener gets the current
                // size, the parent's size, and each translation with its negation, so all start
                // and end values are fixed before the animation starts.
                ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                ofFloat.addUpdateListener(new ViewResizeAnimator(playerLayout, layoutParams, width, width2, height,
                        height2, translationX, -translationX, translationY, -translationY));
                ofFloat.setDuration(300L);
                // This uses listener mode 0, while the shrink path in the default branch uses mode
                // 1.
                ofFloat.addListener(new LayoutAnimatorListener(playerLayout, 0));
                ofFloat.start();
                return;
            case 3:
                playerLayout.getClass();
                // Cancelling the pending showTask stops the tips from reappearing after they are
                // hidden here.
                QueueBase.mainQueue.cancel(playerLayout.showTask);
                RateTipsView tipsView = playerLayout.rateTips;
                tipsView.setVisibility(View.GONE);
                Drawable tipsDrawable = tipsView.iconView.getDrawable();
                if (tipsDrawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) tipsDrawable).stop();
                }
                // Speed is restored only when case 1 set the lock, so a release without an earlier
                // press leaves the speed untouched.
                if (playerLayout.touchLocked) {
                    playerLayout.touchLocked = false;
                    playerLayout.player.setPlaybackParameters(new PlaybackParameters(playerLayout.playbackRate));
                }
                return;
            default:
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) playerLayout.getLayoutParams();
                int width3 = playerLayout.getWidth();
                int height3 = playerLayout.getHeight();
                // The target width is the parent's shorter side, capped at 414 dp on tablets, and
                // the height is 16:9 of it. For a 1080 by 2340 parent the target is 1080 by 607,
                // because 1080*9/16 = 607.5 is truncated.
                int min = Math.min(((ViewGroup) playerLayout.getParent()).getWidth(), ((ViewGroup) playerLayout.getParent()).getHeight());
                int targetWidth = AppUtil.isTablet() ? Math.min(min, AppUtil.dpToPx(414.0f)) : min;
                int targetHeight = (targetWidth * 9) / 16;
                float translationX2 = playerLayout.getTranslationX();
                float translationY2 = playerLayout.getTranslationY();
                float targetY;
                // On tablets the window returns to its last saved translation when either
                // coordinate is nonzero. Otherwise, and always on phones, it returns to zero
                // offset.
                if (AppUtil.isTablet()) {
                    float lastX = playerLayout.lastTranslationX;
                    if (lastX != 0.0f || playerLayout.lastTranslationY != 0.0f) {
                        targetY = playerLayout.lastTranslationY;
                        targetX = lastX;
                    } else {
                        targetY = 0.0f;
                    }
                } else {
                    targetY = 0.0f;
                }
                // Each delta is the distance from the current translation to the target: moving
                // from 40 to 0 gives -40.
                float deltaX = targetX - translationX2;
                float deltaY = targetY - translationY2;
                ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f);
                // No duration is set here, unlike case 2, so the ValueAnimator default applies.
                ofFloat2.addUpdateListener(new ViewResizeAnimator(playerLayout, translationX2, deltaX, translationY2,
                        deltaY, layoutParams2, width3, targetWidth, height3, targetHeight));
                ofFloat2.addListener(new LayoutAnimatorListener(playerLayout, 1));
                ofFloat2.start();
                return;
        }
    }
}
