/*
 * Bundles a kind code with a target and a payload so that one class can act as a menu action, an
 * async result callback and an analytics-listener dispatcher. The kind is fixed at construction
 * and picks the branch in perform, onResult and g. Each branch casts target and payload to the
 * types it needs, so a mismatched pair fails with ClassCastException. For kind 16, onResult builds
 * a search-engine menu in which each row carries a kind-15 instance, and that instance's perform
 * makes its engine current. startDownload and o do not read kind.
 */
package app.browser.ui;

import android.text.TextUtils;
import android.view.View;

import android.util.SparseArray;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.FileDownloadTask;
import app.download.M3u8DownloadTask;
import app.download.TaskQueueAction;
import app.license.AgentMenu;
import app.license.MediaRequest;
import app.license.MenuAction;
import app.license.PrefsStore;
import app.license.ResultCallback;
import app.player.PlayerLayout;
import app.player.PlayerWindowManager;
import app.player.VideoItem;
import app.search.SearchFragment;
import app.searchengine.SearchEngineEntity;
import app.search2.SessionInfo;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Shared callback; kind selects which action runs on target and payload.
public final class ActionCallback implements MenuAction, ResultCallback {
   /**
    * Branch selector whose numbers mean different things in perform, onResult and g; a value no
    * case lists falls to that method's default branch.
    */
   public final int kind;
   public final Object target;
   public final Object payload;

   /**
    * Arguments arrive as target, payload, kind, while the fields are declared with kind first.
    */
   public ActionCallback(final Object target, final Object payload, final int kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Needs a DownloadManager target and a VideoItem payload. isM3u8 picks the segmented or the
    * single-file task type. The item's page URL, frame URL, title, user agent and extras are
    * copied onto the task, which is then queued on the manager's taskQueue inside a
    * TaskQueueAction built with code 3.
    */
   public void startDownload(final boolean isM3u8) {
      DownloadManager manager = (DownloadManager) this.target;
      // Throws NullPointerException here on a null target, before any task is created.
      manager.getClass();
      VideoItem item = (VideoItem) this.payload;
      DownloadTask task;
      if (isM3u8) {
         task = new M3u8DownloadTask(item.url);
      } else {
         task = new FileDownloadTask(item.url);
      }
      task.mainFrameUrl = item.mainFrameUrl;
      task.iFrameUrl = item.iFrameUrl;
      task.title = item.title;
      task.userAgent = item.userAgent;
      // The item's extras, which the sniffer in DeferredTask fills with the page request's
      // headers, become the download's request headers.
      task.webRequestHeader = item.extras;
      TaskQueueAction action = new TaskQueueAction(manager, task, 3);
      manager.taskQueue.post(action);
   }

   /**
    * Kinds 0, 1, 3 and 15 have their own branches; every other kind, 2 included, opens the player
    * window with target as the video and payload as the list.
    */
   @Override
   public void perform() {
      final Object payload = this.payload;
      final Object target = this.target;
      switch (this.kind) {
         case 0: {
            MainActivity current = MainActivity.instance;
            MainActivity activity = (MainActivity) target;
            activity.getClass();
            activity.showTab(new SessionInfo((String) payload));
            break;
         }
         // Target is a list of DownloadTask and payload is the new group name. Only tasks whose
         // group differs are changed and saved, and TextUtils.equals counts two nulls as equal.
         // Example: with three tasks, one already in the named group, saveRecord is called twice.
         // Listeners are notified once after the loop, even when nothing changed.
         case 1:
            Iterator iterator = ((List) target).iterator();

            while (iterator.hasNext()) {
               DownloadTask task = (DownloadTask) iterator.next();
               if (!TextUtils.equals(task.groupName, (String) payload)) {
                  String groupName = (String) payload;
                  task.groupName = groupName;
                  task.saveRecord();
               }
            }

            DownloadManager.getInstance().notifyListeners();
            break;
         case 3:
            VideoItem item = (VideoItem) payload;
            ((PlayerLayout) target).play(item);
            break;
         // Makes the payload engine current in memory, stores its id under currentSearchEngineId
         // (the value is passed before the key), then redraws the fragment's search icon.
         case 15:
            SearchFragment fragment = (SearchFragment) target;
            fragment.getClass();
            SearchEngineDatabase database = SearchEngineDatabase.getInstance();
            SearchEngineEntity engine = (SearchEngineEntity) payload;
            database.currentEngine = engine;
            PrefsStore prefs = PrefsStore.instance;
            prefs.putInt2(engine.id, "currentSearchEngineId");
            fragment.updateSearchIcon();
            break;
         default:
            PlayerWindowManager windowManager = PlayerWindowManager.INSTANCE;
            VideoItem video = (VideoItem) target;
            ArrayList videos = (ArrayList) payload;
            windowManager.show(video, videos);
      }

   }

   /**
    * Kind 16 expects a list of SearchEngineEntity as result and an anchor View as payload; any
    * other kind expects a MediaRequest result, a VideoItem target and an AgentMenu payload.
    */
   @Override
   public void onResult(final Object result) {
      switch (this.kind) {
         case 16:
            SearchFragment fragment = (SearchFragment) this.target;
            fragment.getClass();
            AgentMenu menu = new AgentMenu();
            Iterator iterator = ((List) result).iterator();
            menu.noTint = true;
            menu.addText(-1, "选择你喜欢的搜索引擎");

            while (iterator.hasNext()) {
               SearchEngineEntity engine = (SearchEngineEntity) iterator.next();
               String name = engine.title;
               String icon = engine.icon;
               // Each row's action is a kind-15 callback for its engine, so picking the row runs
               // the engine-switch branch of perform.
               ActionCallback action = new ActionCallback(fragment, engine, 15);
               app.license.DownloadTask entry = new app.license.DownloadTask();
               entry.title = name;
               entry.iconUrl = icon;
               entry.action = action;
               menu.items.add(entry);
            }

            // The menu is shown only after every row is added; an empty list still shows the
            // header row.
            menu.showAboveView((View) this.payload);
            break;
         default:
            // A null result leaves the item's options and the menu untouched.
            MediaRequest request = (MediaRequest) result;
            if (request != null) {
               ((VideoItem) this.target).requestOptions = request;
               RecyclerView.Adapter adapter = ((AgentMenu) this.payload).adapter;
               if (adapter != null) {
                  adapter.notifyDataSetChanged();
               }
            }
      }

   }

   /**
    * Forwards one event to the given AnalyticsListener, using target as its EventTime; payload
    * must have the type that the kind's branch casts to.
    */
   public void g(final Object listener) {
      AnalyticsListener analyticsListener = (AnalyticsListener) listener;
      AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
      // Kinds 4 to 6 and 8 to 13 each pass target and payload to their own listener event. Any
      // other kind reports a cue group.
      switch (this.kind) {
         case 4:
            analyticsListener.onPlaybackParametersChanged(eventTime, (PlaybackParameters) this.payload);
            break;
         case 5:
            analyticsListener.onTrackSelectionParametersChanged(eventTime, (TrackSelectionParameters) this.payload);
            break;
         case 6:
            analyticsListener.onAvailableCommandsChanged(eventTime, (Player.Commands) this.payload);
            break;
         case 8:
            analyticsListener.onAudioAttributesChanged(eventTime, (AudioAttributes) this.payload);
            break;
         case 9:
            analyticsListener.onMediaMetadataChanged(eventTime, (MediaMetadata) this.payload);
            break;
         case 10:
            analyticsListener.onTracksChanged(eventTime, (Tracks) this.payload);
            break;
         case 11:
            // Kind 11 uses the list overload of onCues, while the default branch uses the CueGroup
            // overload.
            analyticsListener.onCues(eventTime, (List) this.payload);
            break;
         case 12:
            analyticsListener.onDeviceInfoChanged(eventTime, (DeviceInfo) this.payload);
            break;
         case 13:
            analyticsListener.onVideoSizeChanged(eventTime, (VideoSize) this.payload);
            break;
         default:
            analyticsListener.onCues(eventTime, (CueGroup) this.payload);
      }

   }

   /**
    * Reports the flags as one Events batch with an empty SparseArray of event times, so no
    * EventTime is attached to any flag.
    */
   public void o(final Object listener, final FlagSet flags) {
      // This callback ignores kind: payload must be the Player the events came from.
      ((AnalyticsListener) listener).onEvents((Player) this.payload,
            new AnalyticsListener.Events(flags, new SparseArray<AnalyticsListener.EventTime>()));
   }
}
