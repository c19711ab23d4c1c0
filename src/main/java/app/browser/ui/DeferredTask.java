/*
 * Carries up to four untyped arguments to work that runs later on a queue or handler, and kind
 * decides how run casts them. The branches show an update dialog, spring a popup into place over
 * an anchor, report a merge result, store a home collection entry, release an audio track and
 * record a sniffed media URL for the current page. The typed constructors fix kinds 3 and 5
 * together with their argument types, while the generic one leaves the pairing to the caller. Any
 * kind other than 0 to 4 runs the sniffing branch.
 */
package app.browser.ui;

import android.media.AudioTrack;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.room.util.DBUtil;

import app.browser.web.WebClient;
import app.browser.web.WebFragment;
import app.collection.db.CallbackAdapter;
import app.collection.db.SessionState;
import app.collection.db.HomeCollectionItem;
import app.concurrent.QueueBase;
import app.dialog.AlertDialogBuilder;
import app.download.M3u8DownloadTask;
import app.download.ui.DownloadGroupFragment;
import app.download.ui.TaskViewHolder;
import app.license.AppUtil;
import app.license.CancelCallback;
import app.player.VideoItem;
import app.settings.ScrollTextFragment;
import app.sniffer.VideoSniffer;
import app.mivavex.db.EventRunnable;

import com.antonkarpenko.ffmpegkit.FFmpegSession;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;
import com.ixnotro.browser.home.db.HomeCollectionDatabase_Impl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Runnable that carries up to four arguments; kind selects the work done.
public final class DeferredTask implements Runnable {
   /**
    * Selects the branch in run: 0 to 4 have their own branches, and any other value takes the
    * default.
    */
   public final int kind;
   public final Object arg1;
   public final Object arg2;
   public final Object arg3;
   public final Object arg4;

   public DeferredTask(final int kind, final Object arg1, final Object arg2, final Object arg3, final Object arg4) {
      this.kind = kind;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.arg4 = arg4;
   }

   /**
    * Fixes kind 3: arg1 is notified when done, and arg2 to arg4 become the item's url, title and
    * icon.
    */
   public DeferredTask(final String arg2, final String arg3, final String arg4, final CancelCallback arg1) {
      this.kind = 3;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.arg4 = arg4;
      this.arg1 = arg1;
   }

   /**
    * Parameter order does not follow field numbers: the URL goes into arg2 and the view into arg3,
    * matching the casts in run's default branch.
    */
   public DeferredTask(final WebClient arg1, final WebView arg3, final String arg2, final WebResourceRequest arg4) {
      this.kind = 5;
      this.arg1 = arg1;
      this.arg3 = arg3;
      this.arg2 = arg2;
      this.arg4 = arg4;
   }

   @Override
   public final void run() {
      final Object second = this.arg2;
      final Object fourth = this.arg4;
      final Object third = this.arg3;
      final Object first = this.arg1;
      switch (this.kind) {
         // arg1 is the activity, arg2 the new version, arg3 the message and arg4 the URL passed to
         // the confirm button; the neutral button stores the version through a kind-1
         // StringClickListener.
         case 0: {
            MainActivity current = MainActivity.instance;
            MainActivity activity = (MainActivity) first;
            activity.getClass();
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
            String updateVersion = (String) second;
            dialogBuilder.setTitle("发现新版本:" + updateVersion).setMessage((String) third)
                  .setPositiveButton("立即更新", new ConfirmClickListener(activity, (String) fourth, 0))
                  .setNegativeButton("取消", null)
                  .setNeutralButton("跳过这个版本", new StringClickListener(updateVersion, 1)).show();
            break;
         }
         // Places the popup (arg2) over the anchor (arg3) inside the ToolbarController's content
         // view and fades in the mask (arg4).
         case 1: {
            ToolbarController holder = (ToolbarController) first;
            View popup = (View) second;
            popup.setAlpha(1.0F);
            int[] location = new int[2];
            View anchor = (View) third;
            anchor.getLocationInWindow(location);
            int anchorCenterX = anchor.getWidth() / 2 + location[0];
            int anchorCenterY = anchor.getHeight() / 2 + location[1];
            int popupHeight = popup.getHeight();
            boolean compact = false;
            // Containers narrower than 500dp get a popup spanning the width
            if ((int) (holder.contentView.getWidth() / MainActivity.instance.getResources().getDisplayMetrics().density) < 500) {
               compact = true;
            }

            // Example at density 2: a 720 px container is 360 dp, so the popup is compact, its
            // width is 720 - 2 * 40 = 640 px and its x is (720 - 640) / 2 = 40. A wider container
            // gives a 300 dp popup centred on the anchor.
            int popupWidth;
            if (compact) {
               popupWidth = holder.contentView.getWidth() - AppUtil.dpToPx(20.0F) * 2;
            } else {
               popupWidth = AppUtil.dpToPx(300.0F);
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) popup.getLayoutParams();
            layoutParams.width = popupWidth;
            popup.setLayoutParams(layoutParams);
            int centeredX = anchorCenterX - popupWidth / 2;
            // The popup's bottom edge lines up with the anchor's vertical centre.
            int targetY = anchorCenterY - popupHeight;
            popup.setX(compact ? (holder.contentView.getWidth() - popupWidth) / 2 : centeredX);
            // The popup starts at the container's bottom edge and springs up to targetY; a damping
            // ratio below 1 makes it overshoot before it settles.
            popup.setY(holder.contentView.getHeight());
            SpringAnimation spring = new SpringAnimation(popup,
                  DynamicAnimation.Y, targetY);
            spring.getSpring().setDampingRatio(0.6F);
            spring.getSpring().setStiffness(500.0F);
            spring.setStartValue(holder.contentView.getHeight());
            spring.start();
            View mask = (View) fourth;
            mask.setAlpha(0.0F);
            // Tapping the mask hands the controller to DismissClickListener.
            mask.setOnClickListener(new DismissClickListener(holder));
            mask.animate().alpha(1.0F).setDuration(300L).start();
            break;
         }
         // arg1 is the row holder, arg2 the task, arg3 the merged output file and arg4 the FFmpeg
         // session. The row and the loading state are updated before the outcome is checked.
         // Whether the output file exists decides success, and on failure the session's full log
         // opens in a text page.
         case 2: {
            TaskViewHolder holder = (TaskViewHolder) first;
            holder.getClass();
            M3u8DownloadTask task = (M3u8DownloadTask) second;
            String title = task.userInputTitle;
            if (title != null && !title.isEmpty()) {
               task.setSegmentUrl(task.userInputTitle);
            }

            task.resetProgress();
            DownloadGroupFragment fragment = holder.fragment;
            fragment.sectionAdapter.notifyItemChanged(holder.getBindingAdapterPosition());
            fragment.hideLoading();
            if (((File) third).exists()) {
               AppUtil.showSuccessToast("合并成功");
            } else {
               AppUtil.showErrorToast("合并失败");
               ScrollTextFragment logFragment = new ScrollTextFragment();
               String logs = ((FFmpegSession) fourth).getAllLogsAsString();
               logFragment.text = logs;
               MainActivity.instance.replaceFragment(logFragment);
            }
            break;
         }
         // arg2 to arg4 become the new entry's URL, title and icon. The kind-1 CallbackAdapter
         // runs through DBUtil.performBlocking, which blocks until the work is done, so the
         // EventRunnable posted afterwards to the main queue reaches arg1 only after the database
         // step.
         case 3: {
            SessionState dao = HomeCollectionDatabase.getInstance().homeCollectionDao();
            HomeCollectionItem item = new HomeCollectionItem((String) second);
            item.title = (String) third;
            item.icon = (String) fourth;
            dao.getClass();
            CallbackAdapter action = new CallbackAdapter(dao, item, 1);
            DBUtil.performBlocking((HomeCollectionDatabase_Impl) dao.stateFile, false, true, action);
            QueueBase.mainQueue.post(new EventRunnable((CancelCallback) first, 1));
            break;
         }
         case 4:
         {
            // Releases the track, then tells the sink listener on its handler.
            AudioTrack audioTrack = (AudioTrack) first;
            AudioSink.Listener listener = (AudioSink.Listener) second;
            AudioSink.AudioTrackConfig config = (AudioSink.AudioTrackConfig) fourth;
            // Flush and release come first, so by the time the posted notice runs on the handler's
            // thread, the track is already released.
            audioTrack.flush();
            audioTrack.release();
            ((Handler) third).post(() -> listener.onAudioTrackReleased(config));
            break;
         }
         // Default branch, kind 5: records arg2 as a media URL for the page that arg3 shows, and
         // does nothing when the URL or the page URL is null. Each page's list is created on first
         // use, and a URL already in the list is not added again, but the navigation bar is
         // refreshed either way. Example: with the list [a, b], sniffing b finds a match and
         // refreshes with two items, while sniffing c reaches the end, is appended and refreshes
         // with three.
         default: {
            VideoSniffer sniffer = ((WebClient) first).fragment.videoSniffer;
            WebView view = (WebView) third;
            String pageUrl = view.getUrl();
            String title = view.getTitle();
            Map<String, String> requestHeaders = ((WebResourceRequest) fourth).getRequestHeaders();
            sniffer.getClass();
            String mediaUrl = (String) second;
            // Record each media URL once per page, then refresh the page's video list
            if (mediaUrl != null && pageUrl != null) {
               ArrayList list = (ArrayList) ((HashMap) sniffer.videosByPage)
                     .computeIfAbsent(pageUrl, key -> new ArrayList());
               Iterator iterator = list.iterator();
               WebFragment owner;
               do {
                  boolean hasNext = iterator.hasNext();
                  owner = (WebFragment) sniffer.owner;
                  if (!hasNext) {
                     VideoItem item = new VideoItem(mediaUrl);
                     item.title = title;
                     item.mainFrameUrl = pageUrl;
                     // The whole header map is kept as extras, which startDownload later uses as
                     // the download's request headers.
                     item.extras = requestHeaders;
                     // The referer header key is matched without regard to case.
                     if (requestHeaders != null) {
                        for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                           // If several header keys differ only in case, the last one seen sets
                           // iFrameUrl.
                           if ("referer".equalsIgnoreCase(header.getKey())) {
                              item.iFrameUrl = header.getValue();
                           }
                        }
                     }

                     list.add(item);
                     owner.naviBar.setItems(list);
                     return;
                  }
               } while (!TextUtils.equals(((VideoItem) iterator.next()).url, mediaUrl));

               owner.naviBar.setItems(list);
            }
            break;
         }
      }

   }
}
