/*
 * Lists the stored user agents. onCreate posts a background job that seeds defaults when needed
 * and queries all rows; the paired kind 0 handler copies them into uaList and refreshes the
 * adapter. uaList is owned here but is read by UaAdapter and edited by the delete task, so all of
 * them see the same rows. The same load repeats whenever a BookmarkChangedEvent arrives, and
 * EventBus registration spans onCreate to onDestroy.
 */
package app.useragent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;
import com.ixnotro.browser.setting.web.ua.db.UADatabase;

import app.concurrent.QueueBase;

import app.collection.db.DispatchTask;

import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.useragent.db.UserAgentItem;

import app.license.AppUtil;

public class UaListFragment extends Fragment {

    public UaAdapter adapter;

    public final ArrayList<UserAgentItem> uaList=new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ua_list_layout, container,false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.top_bar_back_xx).setOnClickListener(new NavClickListener(16));
        view.findViewById(R.id.top_bar_plus_xx).setOnClickListener(new NavClickListener(17));
        RecyclerView recyclerView=view.findViewById(R.id.ua_list_view);
        recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is made for each view, while uaList lives as long as the fragment, so a
        // recreated view shows the rows already loaded at once.
        adapter=new UaAdapter(this);
        recyclerView.setAdapter( adapter);
        view.findViewById(R.id.top_bar_back_xx).setOnClickListener(new NavClickListener(18));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription matches the
        // fragment's whole life rather than its view's.
        EventBus.getDefault().register(this);
        // 加载ua
        UADatabase tx = UADatabase.getInstance();
        // Kind 0 routes the result to the list refresh. The job's kind is not read by call, which
        // only needs the database target.
        UaCallbackHandler callback = new UaCallbackHandler(this,0);
        UaCallbackHandler job = new UaCallbackHandler(tx,2);
        QueueBase.globalQueue.post(new DispatchTask(job, callback, 24));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private BackPressCallback backPressCallback;

    @Override
    public final void onResume() {
        super.onResume();
        // Dropping the previous callback keeps one back handler per resume, bound to the view
        // lifecycle.
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        backPressCallback = new BackPressCallback(true, 11);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

    /**
     * Runs on the main thread and reposts the same load as onCreate, which replaces uaList with
     * fresh rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookmarkChangedEvent event) {
        UADatabase tx = UADatabase.getInstance();
        UaCallbackHandler callback = new UaCallbackHandler(this,0);
        UaCallbackHandler job = new UaCallbackHandler(tx,2);
        QueueBase.globalQueue.post(new DispatchTask(job, callback, 24));
    }
}
