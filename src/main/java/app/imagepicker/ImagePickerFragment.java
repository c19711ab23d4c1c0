/*
 * Shows a grid of ImageItems from items and lets the user toggle selections, preview them
 * full-screen and save the selection. onViewCreated wires everything: the grid uses ItemAdapter
 * and the preview pager uses ImageAdapter, and both read the same items list. One ActionRunnable
 * kind 28 is shared by the toggle button's listener and the pager's page-change callback. The
 * selected state lives on each ImageItem, so the check icons, the save count and the save task all
 * read the same flags.
 */
package app.imagepicker;

import app.browser.ui.ActionRunnable;
import app.collection.DialogActionListener;
import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixnotro.browser.R;
import com.ixnotro.browser.tool.LoadingHUD;

import java.util.ArrayList;

public class ImagePickerFragment extends Fragment {

    public TextView saveButton;
    public RecyclerView gridView;
    public ViewPager2 pager;
    public LinearLayout previewLayout;
    public TextView pageIndicator;
    public ImageButton toggleButton;

    public LoadingHUD loadingView;

    private BackPressCallback backPressCallback;

    /**
     * Shared by both adapters, updateSaveCount and the save listener; it is null until assigned,
     * and every reader here uses it without a null check.
     */
    public ArrayList items = null;

    // One grid column per 80dp of screen width
    public final void updateGridColumns() {
        // Width in dp is pixels divided by density. For example, 1080 px at density 2.75 gives
        // about 392.7 dp, and that makes 4 columns. A screen under 80 dp wide gives 0 columns,
        // which GridLayoutManager rejects.
        float screenWidthDp = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
        int cols = (int) (screenWidthDp / 80f);
        // A new layout manager is made on each call, so onConfigurationChanged can change the
        // column count just by calling this again.
        GridLayoutManager gm = new GridLayoutManager(getContext(), cols);
        gridView.setLayoutManager(gm);
    }

    public final void updateSaveCount() {
        ArrayList list = items;
        int selectedCount = 0;
        for (Object o : list) {
            ImageItem d = (ImageItem) o;
            if (d.selected) {
                selectedCount++;
            }
        }
        // Recounted from every item on each call instead of tracked. For example, 3 selected items
        // give the label 保存(3).
        String text = String.format("保存(%d)", selectedCount);
        saveButton.setText(text);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131558481, container, false);
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The previous callback is removed before a new one is added, so resuming several times
        // leaves only one BackPressCallback kind 12 registered. Tying it to the view lifecycle
        // owner also drops it when the view is destroyed.
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        backPressCallback = new BackPressCallback(true, 12);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        loadingView = view.findViewById(R.id.loadingView);

        this.previewLayout = (LinearLayout) view.findViewById(R.id.previewLayout);
        // pageIndicator, toggleButton and the pager are looked up inside previewLayout, so
        // previewLayout has to be found first.
        this.pageIndicator = (TextView) previewLayout.findViewById(R.id.pageIndicator);
        this.toggleButton = (ImageButton) previewLayout.findViewById(R.id.toggleButton);
        this.pager = (ViewPager2) previewLayout.findViewById(R.id.viewPager);
        this.pager.setAdapter(new ImageAdapter(this));
        previewLayout.findViewById(R.id.imgDismis).setOnClickListener(
                new ActionClickListener(this, 0));

        // The same runnable instance is passed to the toggle's DialogActionListener kind 6 and to
        // PageChangeListener.
        ActionRunnable runnable = new ActionRunnable(this, 28);
        toggleButton.setOnClickListener(new DialogActionListener(this, runnable, 6));
        pager.registerOnPageChangeCallback(new PageChangeListener(runnable));

        ViewGroup topBar = (ViewGroup) view.findViewById(R.id.top_bar);
        this.saveButton = (TextView) topBar.findViewById(R.id.saveButton);
        topBar.findViewById(R.id.backButton).setOnClickListener(new NavClickListener(19));
        saveButton.setOnClickListener(new ActionClickListener(this, 1));
        // saveButton and gridView are looked up inside top_bar, so both have to be descendants of
        // that view.
        this.gridView = (RecyclerView) topBar.findViewById(R.id.gridView);
        updateGridColumns();

        if (Build.VERSION.SDK_INT >= 31) {
            gridView.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory());
            // The local 0 matches View.OVER_SCROLL_ALWAYS; on API 31 and up it is set together
            // with a default EdgeEffectFactory.
            int OVER_SCROLL_ALWAYS = 0;
            gridView.setOverScrollMode(OVER_SCROLL_ALWAYS);
        }

        gridView.setAdapter(new ItemAdapter(this));
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGridColumns();
    }

}
