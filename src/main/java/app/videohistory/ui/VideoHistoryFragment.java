/*
 * Screen listing played video history. It inflates the layout, wires the clear button, search bar,
 * list and back button, then shows the loading view and schedules the first load. allItems is
 * final and stays the same list object, while filteredItems is null when no search is active; the
 * adapter, the load tasks and ItemRemoveAction all read or change these fields.
 */
package app.videohistory.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.ViewSearchBar;
import com.ixnotro.browser.tool.LoadingHUD;

import java.util.ArrayList;

import collection.ui.ItemClickListener;
import app.concurrent.QueueBase;
import ui.handler.NavClickListener;
import app.license.AppUtil;
import app.videohistory.db.VideoHistoryItem;

/**
 * 播放历史列表
 */
public class VideoHistoryFragment extends Fragment {

    public View emptyView;
    /**
     * Current search text; null or empty means unfiltered. FragmentLoadingCallback.onResult sets
     * it and DatabaseLoadTask mode 0 clears it.
     */
    public String query;
    public LoadingHUD loadingView;
    public VideoHistoryAdapter adapter;

    public final ArrayList<VideoHistoryItem> allItems = new ArrayList<>();
    public ArrayList<VideoHistoryItem> filteredItems = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_video_history, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton mButton = view.findViewById(R.id.clearid);
        mButton.setOnClickListener(new ItemClickListener(this, 1));

        loadingView = view.findViewById(R.id.taborderviewid);

        ViewSearchBar searchBar = view.findViewById(R.id.searchbarid);
        // The search bar's result reaches onResult, which stores the text and starts a filtered
        // reload.
        searchBar.listener = new FragmentLoadingCallback(this);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_id);
        recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        emptyView = view.findViewById(R.id.empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new VideoHistoryAdapter(this));

        View backView = view.findViewById(R.id.back_id);
        backView.setOnClickListener(new NavClickListener(1));

        View mLoadingHUD = loadingView;
        if (mLoadingHUD != null) {
            mLoadingHUD.setVisibility(View.VISIBLE);
        }
        // After a 300 ms delay on the main queue, mode 0 resets the query and moves the actual
        // database read to the global queue.
        QueueBase.mainQueue.postDelayed(300L,
                new DatabaseLoadTask(this, 0));
    }
}
