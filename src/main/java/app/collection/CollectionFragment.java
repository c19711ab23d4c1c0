/*
 * Shows the stored collection entries as sections of a SectionedRecyclerViewAdapter, with a
 * loading overlay, a search bar, add and more buttons, and a multi-select toolbar that is inflated
 * on demand. Loading and reloading run as BookmarkTask objects posted to the QueueBase queues, and
 * each post follows a showLoading call. The fragment is registered on the default EventBus from
 * onCreate until onDestroy, so a RefreshEvent can hide the overlay and, if asked, reload. Methods
 * that touch adapter, such as getSelectedItems, need onViewCreated to have run first, because that
 * is where adapter is assigned.
 */
package app.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;
import app.concurrent.QueueBase;
import ui.handler.NavClickListener;
import app.license.AgentMenu;
import app.license.AppUtil;
import app.mivavex.db.CollectionEntry;

import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.ViewSearchBar;
import com.ixnotro.browser.collection.mivaVex.MultiActionToolView;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.tool.LoadingHUD;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends Fragment {
    public View emptyView;
    /**
     * Set by FragmentCallback.onResult just before it calls refreshList, so the value is in place
     * when the reload task is posted.
     */
    public String pendingName;
    /**
     * When true, the first load in onViewCreated is posted 300 ms late instead of at once.
     */
    public boolean delayed = false;
    public SectionedRecyclerViewAdapter adapter;
    public LoadingHUD loadingHud;
    public ImageButton searchButton;
    public MultiActionToolView toolView;
    /**
     * updateSelectionTitle does nothing while this is false.
     */
    public boolean selectionMode = false;

    /**
     * The null check covers calls made before onViewCreated, when loadingHud has not been looked
     * up yet.
     */
    public final void hideLoading() {
        LoadingHUD loadingHUD = this.loadingHud;
        if (loadingHUD != null) {
            loadingHUD.hide();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated toolbar is cached in toolView and
     * later calls return it. Returns null if the fragment has no view and the toolbar was never
     * inflated.
     */
    public final MultiActionToolView getToolView() {
        if (this.toolView == null && this.getView() != null) {
            this.toolView = (MultiActionToolView)((ViewStub)this.getView().findViewById(R.id.toolbar_stub)).inflate();
            // The left and right toolbar views get CollectionClickListener kinds 0 and 1.
            this.toolView.leftView.setOnClickListener(new CollectionClickListener(this, 0));
            this.toolView.rightView.setOnClickListener(new CollectionClickListener(this, 1));
        }
        return this.toolView;
    }

    /**
     * Walks every section in adapter order and collects the entries whose checked flag is set, so
     * the result follows on-screen order. Each section is cast to WebGroupSection, so any other
     * section type would throw ClassCastException. A section with a null items list adds nothing.
     */
    public final ArrayList getSelectedItems() {
        ArrayList arrayList = new ArrayList();
        int n = 0;
        while (n < this.adapter.getSectionCount()) {
            List items = ((WebGroupSection)this.adapter.getSection(n)).items;
            if (items != null) {
                for (CollectionEntry collectionEntry : (List<CollectionEntry>) items) {
                    if (!collectionEntry.checked) continue;
                    arrayList.add(collectionEntry);
                }
            }
            ++n;
        }
        return arrayList;
    }

    /**
     * Shows the overlay first, then posts BookmarkTask kind 2 to the global queue to rebuild the
     * list.
     */
    public final void refreshList() {
        this.showLoading();
        QueueBase.globalQueue.post(new BookmarkTask(this, 2));
    }

    public final void showLoading() {
        // loadingHud is held in a View variable here, so LoadingHUD is a View subclass. It stays
        // null until onViewCreated.
        View view = this.loadingHud;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty selection returns without a menu. Otherwise the menu holds a header, a
     * create-group item backed by RefreshCallback, a separator, and one MultiCallback item for
     * each stored group name.
     */
    public final void showMoveMenu(List list, View anchor, BaseViewHolder baseViewHolder) {
        if (list == null || list.isEmpty()) {
            return;
        }
        AgentMenu agentMenu = new AgentMenu();
        agentMenu.addText(-1, "移动到...");
        agentMenu.addItem("新建组", 2131231181, 0, new RefreshCallback(this, list));
        agentMenu.addSeparator();
        for (String s : (ArrayList<String>) MivaVexDatabase.getCollectionGroupNames()) {
            agentMenu.addItem(s, 2131231175, 0, new MultiCallback(this, 0, list, s));
        }
        // With a view holder, the menu opens at the touch point recorded on it. Without one, it
        // opens above the anchor view.
        if (baseViewHolder != null) {
            agentMenu.showAtPosition(baseViewHolder.anchorView, baseViewHolder.touchX, baseViewHolder.touchY);
        } else {
            agentMenu.showAboveView(anchor);
        }
    }

    @Override
    public final void onCreate(Bundle n) {
        super.onCreate(n);
        // Paired with unregister in onDestroy, so the fragment receives no events after it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * The title shows the checked count through the default locale. For example, three checked
     * entries across two groups put 3 into the format. Calling this may inflate the toolbar.
     */
    public final void updateSelectionTitle() {
        if (!this.selectionMode) {
            return;
        }
        ArrayList arrayList = this.getSelectedItems();
        TextView textView = this.getToolView().titleView;
        Locale locale = Locale.getDefault();
        int n = arrayList.size();
        textView.setText(String.format(locale, "批量操作(%d)", new Object[]{n}));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_web_collection, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The adapter is created and attached before the first BookmarkTask is posted, so the task
     * finds a non-null adapter.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.loadingHud = view.findViewById(R.id.loading_hud);
        ((ViewSearchBar)view.findViewById(R.id.search_view)).listener = new FragmentCallback(this, 4);
        this.searchButton = (ImageButton)view.findViewById(R.id.more_button);
        this.searchButton.setOnClickListener(new CollectionClickListener(this, 2));
        view.findViewById(R.id.add_button).setOnClickListener(new CollectionClickListener(this, 3));
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        this.emptyView = view.findViewById(R.id.no_content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.adapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(this.adapter);
        view.findViewById(R.id.back_button).setOnClickListener(new NavClickListener(2));
        this.showLoading();
        // The delay is 300 ms when delayed is true and 0 otherwise. This first load runs on the
        // main queue, while refreshList uses the global queue.
        QueueBase.mainQueue.postDelayed(this.delayed ? 300L : 0L, new BookmarkTask(this, 3));
    }

    /**
     * Delivered on the main thread. The overlay is always hidden, and a reload, which shows it
     * again, follows only when refreshing is true.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        this.hideLoading();
        if (refreshEvent.refreshing) {
            this.refreshList();
        }
    }
}
