/*
 * Hosts two tabs, downloading tasks and completed files. Their child fragments are created on
 * first view inside R.id.content, and later switches hide and show them instead of replacing them.
 * The tab index comes from the arguments or from preferences, and it is saved on every switch.
 * onCreate schedules the storage usage updater once a minute, and onDestroy finds and cancels that
 * schedule through the handle it stored. Header clicks arrive through ModeClickListener.
 */
package app.download.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.concurrent.DispatchTask;
import app.concurrent.ExecutorQueue;
import app.concurrent.HandlerQueue;
import app.concurrent.QueueBase;
import app.concurrent.TrackedRunnable;
import app.license.ColorPalette;
import app.license.PrefsStore;
import app.videohistory.db.ValuePair;
import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

import com.ixnotro.browser.R;
import com.ixnotro.browser.YSApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskTabFragment extends Fragment {
  public DownloadGroupFragment downloadingFragment;
  public CompletedListFragment completedFragment;
  public TextView downloadingTab;
  public TextView completedTab;
  /**
   * 0 is the downloading tab. switchTab treats every value except 1 as that tab.
   */
  public int tabIndex = 0;
  public ImageButton selectAllButton;
  public View storageBar;
  public TextView storageLabel;
  /**
   * Holds the executor queue and the scheduled DispatchTask, which onDestroy uses to find the
   * matching futures.
   */
  public ValuePair scheduledHandle;
  /**
   * One instance is both scheduled and cancelled on the main queue, so its identity must stay
   * fixed.
   */
  public final StorageUsageUpdater storageUpdater = new StorageUsageUpdater(this, 0);

  /**
   * Saves the index, resets both labels and hides both children, then shows or creates the chosen
   * child and highlights its label, all in one transaction. When the downloading fragment is
   * created here, its registered flag is set to the opposite of switchToThis.
   */
  public final void switchTab(boolean switchToThis) {
    PrefsStore.instance.putInt2(this.tabIndex, "DownloadFileFragmentIndex");
    this.downloadingTab.setTextColor(-9079435);
    this.completedTab.setTextColor(-9079435);
    androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    DownloadGroupFragment downloadGroupFragment = this.downloadingFragment;
    if (downloadGroupFragment != null) {
      fragmentTransaction.hide(downloadGroupFragment);
    }
    CompletedListFragment fileBrowserFragment = this.completedFragment;
    if (fileBrowserFragment != null) {
      fragmentTransaction.hide(fileBrowserFragment);
    }
    if (this.tabIndex != 1) {
      this.downloadingTab.setTextColor(-16777216);
      DownloadGroupFragment downloadGroupFragment2 = this.downloadingFragment;
      if (downloadGroupFragment2 != null) {
        fragmentTransaction.show(downloadGroupFragment2);
      } else {
        // The downloading fragment is created only the first time its tab is shown.
        this.downloadingFragment = new DownloadGroupFragment();
        this.downloadingFragment.registered = !switchToThis;
        fragmentTransaction.add(R.id.content, this.downloadingFragment);
      }
    } else {
        this.completedTab.setTextColor(-16777216);
        CompletedListFragment fileBrowserFragment2 = this.completedFragment;
        if (fileBrowserFragment2 != null) {
            fragmentTransaction.show(fileBrowserFragment2);
        } else {
          File downloadDir = YSApplication.instance.getExternalFilesDir(null);
          this.completedFragment = new CompletedListFragment(downloadDir, false);
          // When the completed list changes, this listener refreshes the header's select icon.
          this.completedFragment.changeListener = new StorageUsageUpdater(this, 1);
          fragmentTransaction.add(R.id.content, this.completedFragment);
        }
    }
    fragmentTransaction.commit();
}


  /**
   * Reads the select-mode flag of the current tab's child. switchTab has already created that
   * child, because ModeClickListener calls this only after a switch.
   */
  public final void refreshSelectIcon() {
    boolean inSelectMode = this.tabIndex == 0
            ? this.downloadingFragment.pendingRefresh
            : this.completedFragment.selectMode;
    if (inSelectMode) {
      this.selectAllButton.setImageResource(R.drawable.select_all);
      this.selectAllButton.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlue));
    } else {
      this.selectAllButton.setImageResource(R.drawable.select);
      this.selectAllButton.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlack));
    }
}


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Arguments take priority over the saved preference, and a missing "index" key reads as 0.
      this.tabIndex = getArguments().getInt("index");
  } else {
      this.tabIndex = PrefsStore.instance.prefs.getInt("DownloadFileFragmentIndex", 0);
  }
    HandlerQueue handlerQueue = QueueBase.mainQueue;
    StorageUsageUpdater storageUsageUpdaterScheduleTask = this.storageUpdater;
    handlerQueue.getClass();
    ValuePair scheduleHandle = null;
    // The updater is a final field set at construction, so this branch always runs.
    if (storageUsageUpdaterScheduleTask != null) {
        // Refresh the storage usage once a minute on the main queue.
        DispatchTask dispatchTask = new DispatchTask(handlerQueue, storageUsageUpdaterScheduleTask, 1);
        ExecutorQueue executorQueue = QueueBase.globalQueue;
        executorQueue.getClass();
        scheduleHandle = new ValuePair();
        scheduleHandle.first = executorQueue;
        scheduleHandle.second = dispatchTask;
        TrackedRunnable tracker = new TrackedRunnable(dispatchTask, null);
        // The first run happens without delay and then repeats every 60000 ms, which is one
        // minute.
        ScheduledFuture futureScheduleAtFixedRate = executorQueue.scheduler.scheduleAtFixedRate(tracker, 0L, 60000L, TimeUnit.MILLISECONDS);
        if (futureScheduleAtFixedRate != null) {
          synchronized (executorQueue) {
            // The future is stored under its tracker so that onDestroy can find it by the wrapped
            // task.
            executorQueue.pendingFutures.put(tracker, futureScheduleAtFixedRate);
          }
        }
    }
    this.scheduledHandle = scheduleHandle;
    // This also runs once right away on the calling thread. In onCreate the storage views are not
    // bound yet, so this run changes nothing on screen.
    storageUsageUpdaterScheduleTask.run();
}


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_task, container, false);
}


  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Cancel the periodic storage refresh scheduled in H0.
    ValuePair valuePairScheduleAtFixedRate = this.scheduledHandle;
    // Assumes onCreate stored the handle.
    ExecutorQueue executorQueue = (ExecutorQueue) valuePairScheduleAtFixedRate.first;
    Runnable runnable = (Runnable) valuePairScheduleAtFixedRate.second;
    executorQueue.getClass();
    if (runnable != null) {
      ArrayList arrayList = new ArrayList();
      synchronized (executorQueue) {
        Object[] keys = executorQueue.pendingFutures.keySet().toArray();
        int length = keys.length;
        for (int i = 0; i < length; i++) {
          TrackedRunnable trackedRunnable = (TrackedRunnable) keys[i];
          // The match is by identity with the exact DispatchTask created in onCreate.
          if (trackedRunnable.task == runnable) {
            Future future = (Future) executorQueue.pendingFutures.get(trackedRunnable);
            if (future != null) {
              arrayList.add(future);
            }
            try {
              executorQueue.pendingFutures.remove(trackedRunnable);
            } catch (Exception e) {
              }
            }
          }
        }
      // Futures are collected under the lock and cancelled after it is released. cancel(false)
      // lets an update that is already running finish, and purge then drops the cancelled entries
      // from both pools.
      if (arrayList.size() != 0) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
          ((Future) it.next()).cancel(false);
      }
        try {
          executorQueue.scheduler.purge();
        } catch (Exception e2) {
        }
        try {
          executorQueue.executor.purge();
        } catch (Exception e3) {
        }
      }
    }
    // Also removes any copy of the updater that is already waiting on the main queue.
    QueueBase.mainQueue.cancel(this.storageUpdater);
}


  private BackPressCallback backPressCallback;

  @Override
  public final void onStart() {
    super.onStart();
    if (backPressCallback != null) {
      backPressCallback.remove();
    }
    backPressCallback = new BackPressCallback(true, 1);
    requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
}


  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.downloadingTab = view.findViewById(R.id.downloadingTab);
    this.completedTab = view.findViewById(R.id.completedTab);
    ImageButton imageButton = view.findViewById(R.id.moreButton);
    this.selectAllButton = view.findViewById(R.id.selectAllButton);
    this.storageBar = view.findViewById(R.id.storageBar);
    this.storageLabel = view.findViewById(R.id.storageLabel);
    view.findViewById(R.id.backButton).setOnClickListener(new NavClickListener(4));
    this.downloadingTab.setOnClickListener(new ModeClickListener(this, 0));
    this.completedTab.setOnClickListener(new ModeClickListener(this, 1));
    imageButton.setOnClickListener(new ModeClickListener(this, 2));
    this.selectAllButton.setOnClickListener(new ModeClickListener(this, 3));
    // Shows the tab chosen in onCreate once the tab views are bound.
    switchTab(false);
}

}
