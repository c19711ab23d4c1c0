/*
 * Lists the stored search engines and reloads them whenever a CollectionChangedEvent arrives.
 * onCreate registers on the default EventBus and starts an engine query with a CallbackRouter for
 * this fragment; the event handler repeats that query on the main thread, and onDestroy undoes the
 * registration. onViewCreated builds the RecyclerView with a linear layout, an item decoration
 * from AppUtil and a SearchEngineAdapter that reads the shared items list. The back and add
 * buttons get navigation listeners, and the back-press callback is replaced on each resume.
 */
package searchengine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;

import java.util.ArrayList;

import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.browser.ui.CallbackRouter;
import app.license.AppUtil;

public class SearchEngineListFragment extends Fragment {
    /**
     * Null until onViewCreated runs, and replaced by a new adapter each time the view is
     * recreated.
     */
    public SearchEngineAdapter adapter;
    /**
     * A raw list shared by the adapter, which reads rows from it, and by SearchEngineRunnable,
     * which removes entries by position. It is created with the fragment, so it exists before any
     * query result or view.
     */
    public final ArrayList items = new ArrayList();
    private BackPressCallback backPressCallback;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
        // its whole life, including times when it has no view.
        EventBus.getDefault().register(this);
        SearchEngineDatabase.getInstance().queryEngines(new CallbackRouter(this, 27), false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_search_engine_frag, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        // The old callback is removed first so only one stays registered. The view lifecycle owner
        // also removes the callback when the view goes away.
        backPressCallback = new BackPressCallback(true, 9);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back).setOnClickListener(new NavClickListener(12));
        view.findViewById(R.id.add).setOnClickListener(new NavClickListener(13));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SearchEngineAdapter adapter2 = new SearchEngineAdapter(this);
        this.adapter = adapter2;
        recyclerView.setAdapter(adapter2);
        // A view keeps only one click listener, so this NavClickListener(14) replaces the
        // NavClickListener(12) set on the same back view above.
        view.findViewById(R.id.back).setOnClickListener(new NavClickListener(14));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectionChangedEvent event) {
        // Runs on the main thread, as the Subscribe annotation requests, and repeats the query
        // from onCreate with the same arguments.
        SearchEngineDatabase.getInstance().queryEngines(new CallbackRouter(this, 27), false);
    }
}
