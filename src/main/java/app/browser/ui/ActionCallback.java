package app.browser.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.G_2;
import androidx.media3.common.N_2;
import androidx.media3.common.O_2;
import androidx.media3.common.s0_2;
import androidx.media3.common.t0_2;
import androidx.media3.common.y0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.FileDownloadTask;
import app.download.M3u8DownloadTask;
import app.download.TaskQueueAction;
import app.license.AgentMenu;
import app.license.MediaRequest;
import app.license.MenuAction;
import app.license.MenuEntry;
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
public final class ActionCallback implements MenuAction, androidx.media3.common.util.v_2.a_2,
      androidx.media3.common.util.v_2.b_2, ResultCallback {
   /**
    * kind decides how target and payload are cast in each callback, so a kind paired with the
    * wrong objects fails with ClassCastException when it runs.
    */
   public final int kind;
   public final Object target;
   public final Object payload;

   public ActionCallback(final Object target, final Object payload, final int kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Needs a DownloadManager target and a VideoItem payload. isM3u8 only picks the task type; both
    * types copy the same page fields from the item.
    */
   public void startDownload(final boolean isM3u8) {
      DownloadManager manager = (DownloadManager) this.target;
      // This throws on a null manager before any task is built.
      manager.getClass();
      VideoItem item = (VideoItem) this.payload;
      DownloadTask task;
      if (isM3u8) {
         task = new M3u8DownloadTask(item.url);
      } else {
         task = new FileDownloadTask(item.url);
      }
      task.pageUrl = item.pageUrl;
      task.referer = item.referer;
      task.title = item.title;
      task.description = item.description;
      task.headers = item.headers;
      // The task goes onto the manager's task queue with action kind 3, so this returns before the
      // download starts.
      TaskQueueAction action = new TaskQueueAction(manager, task, 3);
      manager.taskQueue.post(action);
   }

   @Override
   public void perform() {
      final Object payload = this.payload;
      final Object target = this.target;
      // Only kinds 0, 1, 3 and 15 are matched here. Any other kind falls to default, which needs a
      // VideoItem target and an ArrayList payload.
      switch (this.kind) {
         case 0: {
            MainActivity current = MainActivity.instance;
            MainActivity activity = (MainActivity) target;
            activity.getClass();
            activity.showTab(new SessionInfo((String) payload));
            break;
         }
         case 1:
            Iterator iterator = ((List) target).iterator();

            while (iterator.hasNext()) {
               DownloadTask task = (DownloadTask) iterator.next();
               // Only tasks whose group differs are changed and saved, so tasks already in the
               // group cause no write. TextUtils.equals treats two nulls as equal.
               if (!TextUtils.equals(task.groupName, (String) payload)) {
                  String groupName = (String) payload;
                  task.groupName = groupName;
                  task.saveRecord();
               }
            }

            // Listeners are told once, after the whole list, even when the list is empty or
            // nothing changed.
            DownloadManager.getInstance().notifyListeners();
            break;
         case 3:
            VideoItem item = (VideoItem) payload;
            ((PlayerLayout) target).play(item);
            break;
         case 15:
            SearchFragment fragment = (SearchFragment) target;
            fragment.getClass();
            SearchEngineDatabase database = SearchEngineDatabase.getInstance();
            SearchEngineEntity engine = (SearchEngineEntity) payload;
            // The engine is set in memory and its id is stored under currentSearchEngineId. The
            // icon is updated last, so it shows the new engine.
            database.currentEngine = engine;
            PrefsStore prefs = PrefsStore.instance;
            prefs.putInt(engine.id, "currentSearchEngineId");
            fragment.updateSearchIcon();
            break;
         default:
            PlayerWindowManager windowManager = PlayerWindowManager.INSTANCE;
            VideoItem video = (VideoItem) target;
            ArrayList videos = (ArrayList) payload;
            windowManager.show(video, videos);
      }

   }

   @Override
   public void onResult(final Object result) {
      // Kind 16 builds the engine picker. Every other kind treats result as a MediaRequest, with a
      // VideoItem target and an AgentMenu payload.
      switch (this.kind) {
         case 16:
            SearchFragment fragment = (SearchFragment) this.target;
            fragment.getClass();
            AgentMenu menu = new AgentMenu();
            Iterator iterator = ((List) result).iterator();
            // The header row is added first, then one entry per engine in list order. An empty
            // list shows only the header.
            menu.noTint = true;
            menu.addText(-1, "选择你喜欢的搜索引擎");

            while (iterator.hasNext()) {
               SearchEngineEntity engine = (SearchEngineEntity) iterator.next();
               String name = engine.name;
               String icon = engine.icon;
               // Each entry holds kind 15, so picking it runs perform() case 15 with this fragment
               // and that engine.
               ActionCallback action = new ActionCallback(fragment, engine, 15);
               MenuEntry entry = new MenuEntry();
               entry.title = name;
               entry.icon = icon;
               entry.action = action;
               menu.items.add(entry);
            }

            // For kind 16, payload is the view the menu is shown above.
            menu.showAboveView((View) this.payload);
            break;
         default:
            MediaRequest request = (MediaRequest) result;
            // A null result leaves the item's options and the menu as they were.
            if (request != null) {
               ((VideoItem) this.target).requestOptions = request;
               RecyclerView.h_2 adapter = ((AgentMenu) this.payload).adapter;
               // With no adapter there is nothing to refresh, but the new options are still kept
               // on the item.
               if (adapter != null) {
                  adapter.m();
               }
            }
      }

   }

   @Override
   public void g(final Object listener) {
      androidx.media3.exoplayer.analytics.b_2 analyticsListener = (androidx.media3.exoplayer.analytics.b_2) listener;
      // Kinds 4 to 6 and 8 to 13 each forward target and payload with the listener to their own
      // y_2 call. Any other kind goes to K1.
      switch (this.kind) {
         case 4:
            androidx.media3.exoplayer.analytics.y_2.h1((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (N_2) this.payload, analyticsListener);
            break;
         case 5:
            androidx.media3.exoplayer.analytics.y_2.z0((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (s0_2) this.payload, analyticsListener);
            break;
         case 6:
            androidx.media3.exoplayer.analytics.y_2.C1((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (O_2.c_2) this.payload, analyticsListener);
            break;
         case 8:
            androidx.media3.exoplayer.analytics.y_2.G0((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (androidx.media3.common.d_2) this.payload, analyticsListener);
            break;
         case 9:
            androidx.media3.exoplayer.analytics.y_2.d1((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (G_2) this.payload, analyticsListener);
            break;
         case 10:
            androidx.media3.exoplayer.analytics.y_2.U0((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (t0_2) this.payload, analyticsListener);
            break;
         case 11:
            androidx.media3.exoplayer.analytics.y_2.l1((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (List) this.payload, analyticsListener);
            break;
         case 12:
            androidx.media3.exoplayer.analytics.y_2.V0((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (androidx.media3.common.l_2) this.payload, analyticsListener);
            break;
         case 13:
            androidx.media3.exoplayer.analytics.y_2.N0((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (y0_2) this.payload, analyticsListener);
            break;
         default:
            androidx.media3.exoplayer.analytics.y_2.K1((androidx.media3.exoplayer.analytics.b_2.b_3) this.target,
                  (androidx.media3.common.text.b_2) this.payload, analyticsListener);
      }

   }

   @Override
   public void o(final Object listener, final androidx.media3.common.r_2 flags) {
      // This callback ignores kind: target must be a y_2 and payload an O_2.
      androidx.media3.exoplayer.analytics.y_2.Z0((androidx.media3.exoplayer.analytics.y_2) this.target,
            (O_2) this.payload, (androidx.media3.exoplayer.analytics.b_2) listener, flags);
   }
}
