/*
 * Base screen for settings lists. Subclasses fill items in onCreate, usually through addHeader and
 * addItem. onViewCreated then sets the title, attaches a SettingsAdapter that renders items, and
 * shows an optional footer. The adapter and loading view exist only once the view is created, so
 * code that reaches them earlier must check for null. A back-press callback is registered on each
 * resume and removed on each pause, so only one is active while the screen is in front.
 */
package app.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.license.AppUtil;
import app.license.ResultCallback;
import collection.ui.ItemClickListener;
import ui.handler.NavClickListener;
import ui.handler.BackPressCallback;

import com.ixnotro.browser.R;
import com.ixnotro.browser.tool.LoadingHUD;

import java.util.ArrayList;

public abstract class BaseSettingsFragment extends Fragment {

    /**
     * Row model that SettingsAdapter reads by position; order here is display order, and header
     * rows split it into groups.
     */
    public final ArrayList<ListItem> items = new ArrayList<>();

    public SettingsAdapter adapter;
    public LoadingHUD loading;

    private BackPressCallback backPressCallback;

    public abstract String getTitle();

    public String getFooterText() {
        return "";
    }

    public void onFooterClick() {}

    public final void addHeader() {
        HeaderItem item = new HeaderItem();
        items.add(item);
    }

    /**
     * The callback receives the new, empty SettingItem and fills its fields before it is appended,
     * so the row is complete when it enters the list.
     */
    public final void addItem(ResultCallback listener) {
        SettingItem item = new SettingItem();
        listener.onResult(item);

        items.add(item);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558567, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Registered against the view lifecycle owner, so it is also dropped when the view is
        // destroyed.
        backPressCallback = new BackPressCallback(true, 5);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (backPressCallback != null) {
            backPressCallback.remove();
            backPressCallback = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleView = view.findViewById(R.id.title);

        titleView.setText(getTitle());

        this.loading = view.findViewById(R.id.loading);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);

        recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created only here, so it stays null until the view exists.
        recyclerView.setAdapter(adapter = new SettingsAdapter(this));

        view.findViewById(R.id.btnBack).setOnClickListener(new NavClickListener(7));

        TextView footerView = (TextView) view.findViewById(R.id.footer);
        String footerText = getFooterText();

        // The default empty footer text leaves the footer view as the layout defines it, with no
        // text or click handler set.
        if (!TextUtils.isEmpty(footerText)) {
            footerView.setText(footerText);
            footerView.setVisibility(View.VISIBLE);
            footerView.setOnClickListener(new ItemClickListener(this, 10));
        }
    }

    public final void showLoading() {
        // loading is assigned in onViewCreated, so calls made before the view exists do nothing.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }
}
