/*
 * Shows download tasks grouped into sections of a sectioned RecyclerView, with a batch tool bar
 * whose title counts the tasks whose busy flag is set and whose four buttons are enabled only when
 * that count is above zero. The fragment registers with the default EventBus in onCreate and
 * unregisters in onDestroy, where it first posts an ActionTask to the DownloadManager task queue
 * with itself as argument. After the view is built, the list is filled by a ListRefreshTask posted
 * to the main queue, delayed 300 ms when registered is true. The loading HUD is shown before that
 * refresh and stays visible until hideLoading is called.
 */
package app.download.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.QueueBase;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.license.AppUtil;
import app.license.PlayerStateEvent;
import app.license.PrefsStore;

import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.ViewSearchBar;
import com.ixnotro.browser.download.DownloadMultiActionToolView;
import com.ixnotro.browser.tool.LoadingHUD;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import tasks.ActionTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadGroupFragment extends Fragment implements DownloadListener {
    public View emptyView;
    /**
     * Created in onViewCreated and null before that; getSelectedTasks returns an empty list while
     * it is null.
     */
    public SectionedRecyclerViewAdapter sectionAdapter;
    public String groupName;
    public LoadingHUD loadingHud;
    /**
     * Read in onViewCreated, where true adds a 300 ms delay before the first list refresh.
     */
    public boolean registered = false;
    public DownloadMultiActionToolView toolView;
    /**
     * Read once from the shared preferences key downloadSortType when the fragment is constructed,
     * defaulting to 0; later changes to the preference do not update this field.
     */
    public int sortType = PrefsStore.instance.prefs.getInt("downloadSortType", 0);
    public boolean pendingRefresh = false;


    public DownloadGroupFragment() {
        super();
    }

    /**
     * Does nothing if called before onViewCreated has looked up the HUD.
     */
    public final void hideLoading() {
        LoadingHUD loadingHud;
        if ((loadingHud = this.loadingHud) != null) {
            loadingHud.hide();
        }

    }

    /**
     * Walks every section in order and returns the tasks whose busy flag is set, in section order
     * and then list order. Sections with a null task list are skipped. Each section must be a
     * GroupSection, or the cast throws ClassCastException.
     */
    public final ArrayList getSelectedTasks() {
        ArrayList arrayList = new ArrayList();
        SectionedRecyclerViewAdapter sectionAdapter = this.sectionAdapter;
        int i;
        GroupSection groupSection;
        List tasks;
        Iterator iterator;
        DownloadTask downloadTask;
        if (sectionAdapter != null) {
            i = 0;
            for (groupSection = null; i < sectionAdapter.getSectionCount(); ++i) {
                groupSection = (GroupSection) sectionAdapter.getSection(i);
                if (groupSection.tasks != null) {
                    iterator = (tasks = groupSection.tasks).iterator();
                    while (iterator.hasNext()) {
                        downloadTask = (DownloadTask) iterator.next();
                        if (downloadTask.busy) {
                            arrayList.add(downloadTask);
                        }
                    }
                }
            }
        }

        return arrayList;
    }

    /**
     * Posts a mode-1 ListRefreshTask to the main queue, then queues an ActionTask of kind 24 on
     * the DownloadManager's own task queue, whose result goes to a mode-0 TaskResultHandler for
     * this fragment.
     */
    public final void registerListeners() {
        QueueBase.mainQueue.post(new ListRefreshTask(this, 1));
        DownloadManager downloadManager = DownloadManager.getInstance();
        TaskResultHandler taskResultHandler = new TaskResultHandler(this, 0);
        ActionTask task = new ActionTask(downloadManager, taskResultHandler, 24);
        downloadManager.taskQueue.post(task);
    }

    /**
     * Unlike hideLoading, which calls hide(), this only sets the HUD's visibility to VISIBLE.
     */
    public final void showLoading() {
        View view = this.loadingHud;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recounts the busy tasks on every call and formats the count into the title, so three busy
     * tasks give 批量操作(3). Enable state 1 is set on all four batch buttons when the count is above
     * zero, and 0 when it is zero. It needs toolView, so it can only run after onViewCreated.
     */
    public final void updateBatchButtons() {
        ArrayList list = this.getSelectedTasks();
        String format = "批量操作(%d)";
        Locale locale = Locale.getDefault();
        Object[] args = new Object[1];
        args[0] = list.size();
        this.toolView.titleView.setText((CharSequence) (String
                .format(locale, format, args)));
        if (!list.isEmpty()) {
            this.toolView.cancelButton.setEnableState(1);
            this.toolView.pauseButton.setEnableState(1);
            this.toolView.resumeButton.setEnableState(1);
            this.toolView.openButton.setEnableState(1);
        } else {
            this.toolView.cancelButton.setEnableState(0);
            this.toolView.pauseButton.setEnableState(0);
            this.toolView.resumeButton.setEnableState(0);
            this.toolView.openButton.setEnableState(0);
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so the subscription lasts for the whole
        // fragment lifetime rather than only the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(2131558463, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DownloadManager manager = DownloadManager.getInstance();
        // Hands this fragment to an ActionTask of kind 22 on the manager's queue before leaving
        // the EventBus.
        ActionTask task = new ActionTask(manager, this, 22);
        manager.taskQueue.post(task);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        this.loadingHud = (LoadingHUD) view.findViewById(2131362125);
        this.emptyView = view.findViewById(R.id.emptyView);
        DownloadMultiActionToolView mutilView = view.findViewById(R.id.downloadBatchToolView);
        this.toolView = mutilView;
        // ListActionListener modes 1 to 4 go to the cancel, pause, resume and open buttons; mode 0
        // is used for the close view below.
        this.toolView.cancelButton.setOnClickListener(new ListActionListener(this, 1));
        this.toolView.pauseButton.setOnClickListener(new ListActionListener(this, 2));
        this.toolView.resumeButton.setOnClickListener(new ListActionListener(this, 3));
        this.toolView.openButton.setOnClickListener(new ListActionListener(this, 4));
        // Sets the initial title and button states. On a first view creation sectionAdapter is
        // still null here, so the count is 0 and all buttons get state 0.
        this.updateBatchButtons();
        ((ViewSearchBar) view.findViewById(2131362301)).listener = new TaskResultHandler(this, 3);
        View closeView = view.findViewById(2131362334);
        closeView.setOnClickListener(new ListActionListener(this, 0));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(2131362271);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // A new adapter is created on every view creation and replaces any earlier one held in the
        // field.
        recyclerView.setAdapter(this.sectionAdapter = new SectionedRecyclerViewAdapter());
        showLoading();
        // With registered false the delay is 0 ms, so the refresh runs on the main queue's next
        // turn; with true it waits 300 ms.
        long delayMs = this.registered ? 300L : 0L;
        ListRefreshTask refreshTask = new ListRefreshTask(this, 0);
        QueueBase.mainQueue.postDelayed(delayMs, refreshTask);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onPlayItemChanged(PlayerStateEvent ev) {
        // Redraws every row on the main thread whenever a PlayerStateEvent is posted, without
        // reloading the tasks.
        this.sectionAdapter.notifyDataSetChanged();
    }
}
