/*
 * Icon choice screen. onCreate builds the list of selectable icons, and onViewCreated shows them
 * in a grid through IconAdapter. The column count is worked out from the screen width when the
 * view is created and again on each configuration change. Each entry pairs a drawable with a
 * component name under the app's package.
 */
package app.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.ViewUtils;
import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

import com.ixnotro.browser.R;
import com.ixnotro.browser.YSApplication;

import java.util.ArrayList;

/** 图标切换 - IconPickerFragment */
public class IconPickerFragment extends Fragment {

    /**
     * Position 0 is the default entry and positions 1 to 11 are the numbered ones; the list is
     * filled once in onCreate.
     */
    public final ArrayList<AppIcon> icons = new ArrayList<>();

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        icons.add(new AppIcon(2131689472, YSApplication.instance.getPackageName() + ".MainActivity"));

        for (int k = 1; k <= 11; k++) {
            String aliasName = ViewUtils.concat(k, "aliasicon");
            // The same name is used for the drawable lookup and for the component name;
            // getIdentifier returns 0 when no drawable has that name.
            int iconId = getResources().getIdentifier(aliasName, "drawable", YSApplication.instance.getPackageName());

            icons.add(new AppIcon(iconId, YSApplication.instance.getPackageName() + "." + aliasName));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558491, container, false);
    }

    private BackPressCallback backPressCallback;

    @Override
    public final void onResume() {
        super.onResume();

        // The previous callback is removed first so only one stays registered, since this screen
        // does not remove it on pause.
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        backPressCallback = new BackPressCallback(true, 6);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        updateSpanCount();
        recyclerView.setAdapter(new IconAdapter(this));

        view.findViewById(R.id.btnBack).setOnClickListener(new NavClickListener(8));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateSpanCount();
    }

    public final void updateSpanCount() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;
        float itemTotalWidth = 60.0F + 5.0F;
        // 5 dp is taken off once and each column needs 60 + 5 dp. For example, 1080 px at density
        // 3 is 360 dp, and (360 - 5) / 65 = 5.46 is cast down to 5 columns.
        int spanCount = (int) ((dpWidth - 5.0F) / itemTotalWidth);

        // onConfigurationChanged can arrive before the view exists, while recyclerView is still
        // null.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
    }
}
