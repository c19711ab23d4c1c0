package app.home.collection;

import app.browser.ui.CallbackRouter;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;

import java.util.ArrayList;

import app.browser.web.ActionCallback;

import app.collection.db.HomeCollectionItem;

import app.concurrent.QueueBase;

import tasks.ActionTask;

/**
 * Board view for Collection in home view.
 *
 */
public final class CollectionView extends LinearLayout {

    public final RecyclerView recycler;
    /**
     * Filled by the load task started in the constructor; the adapter reads this list directly for
     * its count and for binding.
     */
    public final ArrayList<HomeCollectionItem> items = new ArrayList<>();
    public final CollectionAdapter adapter;

    public ActionCallback dataSource;

    public CollectionView(Context context) {
        super(context);

        recycler = new RecyclerView(context);
        recycler.setBackgroundColor(getResources().getColor(R.color.color6));
        recycler.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Must come after recycler is assigned, since it sets the layout manager on it.
        refreshSpanCount();

        // On Android 12 and later, set a default edge effect factory and overscroll mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            recycler.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory());

            recycler.setOverScrollMode(RecyclerView.OVER_SCROLL_ALWAYS);
        }

        adapter = new CollectionAdapter(this);
        recycler.setAdapter(adapter);

        addView(recycler);

        // Load the collection items on the work queue.
        HomeCollectionDatabase db = HomeCollectionDatabase.getInstance();
        CallbackRouter callback = new CallbackRouter(this, 9);
        // The database instance is fetched here on the calling thread and handed to the task,
        // which runs on the global queue.
        QueueBase.globalQueue.post(new ActionTask(db, callback, 27));
    }

    /**
     * Uses the display width, not this view's width. For example, 1080 px at density 3 gives 360
     * dp; (360 - 10) / 70 = 5 columns, with the int cast dropping the remainder.
     */
    public final void refreshSpanCount() {
        // Fit as many 70dp columns as the width allows, after leaving out 10dp.

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float w_dp = metrics.widthPixels / metrics.density;

        int spanCount = (int) ((w_dp - 2 * 5f) / 70f);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recycler.setLayoutManager(layoutManager);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Each size change installs a new layout manager. Since the count depends only on display
        // metrics, it changes only when those change, as on rotation.
        refreshSpanCount();
    }

}
