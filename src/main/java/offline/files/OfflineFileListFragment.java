/*
 * Lists offline files in a RecyclerView through a FileListAdapter that reads the fragment's files
 * list. onViewCreated looks up the HUD, search bar, list and empty view, and the search bar
 * reports to a CallbackRouter of kind 6. It then shows the HUD and posts an ActionRunnable of kind
 * 10 to the main queue, delayed 300 ms when sortReversed is true and 0 ms otherwise.
 */
package offline.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.ActionRunnable;
import app.browser.ui.CallbackRouter;
import app.concurrent.QueueBase;
import app.license.AppUtil;

import com.ixnotro.browser.collection.ViewSearchBar;
import com.ixnotro.browser.tool.LoadingHUD;

import java.util.ArrayList;

public class OfflineFileListFragment extends Fragment {
    public FileListAdapter adapter;
    public View emptyView;
    /**
     * The list is final and is filled in place; the adapter reads it on every count and bind.
     */
    public final ArrayList files = new ArrayList<>();
    public LoadingHUD loadingHud;
    public boolean sortReversed = false;

    public OfflineFileListFragment() {
        super();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(2131558440, viewGroup, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.loadingHud = (LoadingHUD) view.findViewById(2131362125);
        ((ViewSearchBar) view.findViewById(2131362301)).listener = new CallbackRouter(this, 6);
        final RecyclerView viewById = (RecyclerView) view.findViewById(2131362271);
        this.emptyView = view.findViewById(2131362208);
        viewById.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        viewById.setLayoutManager(new LinearLayoutManager(this.getContext()));
        viewById.setAdapter(this.adapter = new FileListAdapter(this));
        final LoadingHUD loadingHud = this.loadingHud;
        if (loadingHud != null) {
            loadingHud.setVisibility(View.VISIBLE);
        }
        QueueBase.mainQueue.postDelayed((long) (this.sortReversed ? 300 : 0), new ActionRunnable(this, 10));
    }
}
