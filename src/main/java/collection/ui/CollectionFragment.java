/*
 * Screen that lists stored video collection entries. onViewCreated wires the toolbar, search bar
 * and RecyclerView, then schedules a LoadTask that fills allItems and, when a keyword is set,
 * filteredItems. The adapter reads whichever list is active, and SearchCallback and DeleteCallback
 * update these same fields, so the fragment is the shared state for the whole package.
 */
package collection.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.license.ResultCallback;
import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.ViewSearchBar;
import com.ixnotro.browser.tool.LoadingHUD;

import java.util.ArrayList;

public class CollectionFragment extends Fragment {
    public HistoryAdapter adapter;
    public View emptyView;
    public LoadingHUD loadingHud;
    public String searchKeyword;
    /**
     * Holds every stored entry; being final, the reference never changes and updates go through
     * the list itself.
     */
    public final ArrayList allItems = new ArrayList();
    /**
     * Null means no search is active and the adapter falls back to allItems; a non-null empty list
     * shows zero rows.
     */
    public ArrayList filteredItems = null;

    @Override
    public final View onCreateView(LayoutInflater inflate, ViewGroup viewGroup, Bundle bundle) {
        return inflate.inflate(R.layout.collection_fragment_history, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ImageButton button = (ImageButton) view.findViewById(R.id.backIcon);
        // Mode 0 opens the delete-all menu, not navigation; the home icon below gets mode 1, which
        // pops the back stack.
        ActionClickListener listener = new ActionClickListener(this, 0);
        button.setOnClickListener(listener);
        this.loadingHud = (LoadingHUD) view.findViewById(R.id.loadingView);
        ViewSearchBar searchBar = (ViewSearchBar) view.findViewById(R.id.searchContainer);
        ResultCallback callback = new SearchCallback(this);
        searchBar.listener = callback;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.historyRecyclerView);
        recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        this.emptyView = view.findViewById(R.id.emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        this.adapter = new HistoryAdapter(this);
        recyclerView.setAdapter(this.adapter);
        view.findViewById(R.id.homeIcon).setOnClickListener(new ActionClickListener(this, 1));
        LoadingHUD hud = this.loadingHud;
        if (hud != null) {
            // 0 is View.VISIBLE, so the HUD is showing before the first query is scheduled.
            hud.setVisibility(0);
        }

        // first load starts after a short delay
        LoadTask loadtask = new LoadTask(this, 0);
        QueueBase.mainQueue.postDelayed(300L, loadtask);
    }
}
