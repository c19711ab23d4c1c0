/*
 * Shows a form for one search engine, with name and URL text fields, used both to edit an existing
 * engine and to add a new one. Whether engine is null when the view is created decides the heading
 * and whether the fields start filled with the engine's title and URL. The back and save buttons
 * get listeners, the save listener receiving this fragment, and the back-press callback is
 * re-registered on every resume.
 */
package searchengine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnotro.browser.R;
import com.ixnotro.browser.tool.view.UITextField;

import collection.ui.ItemClickListener;
import app.searchengine.SearchEngineEntity;
import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

public class SearchEngineEditFragment extends Fragment {
    /**
     * Must be set before the view is created for the form to edit that engine; if it is left null,
     * the screen acts as an add form.
     */
    public SearchEngineEntity engine;
    public UITextField nameField;
    public UITextField urlField;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_search_engine_edit, container, false);
    }

    private BackPressCallback backPressCallback;

    @Override
    public final void onResume() {
        super.onResume();
        // Removing the earlier callback first keeps a single one registered across repeated
        // resumes. The new callback is tied to the view lifecycle, so it is also dropped when the
        // view is destroyed.
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        backPressCallback = new BackPressCallback(true, 8);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.header_title);
        if (engine != null) {
            // The heading reads "edit search engine" here and "add search engine" in the else
            // branch.
            titleView.setText("编辑搜索引擎");
        } else {
            titleView.setText("新增搜索引擎");
        }
        // Kept as fields so code holding this fragment, such as the save listener, can reach the
        // entered text.
        nameField = (UITextField) view.findViewById(R.id.edt_name);
        urlField = (UITextField) view.findViewById(R.id.edt_url);
        if (engine != null) {
            nameField.setText(engine.title);
            urlField.setText(engine.url);
        }
        view.findViewById(R.id.back).setOnClickListener(new NavClickListener(11));
        view.findViewById(R.id.save).setOnClickListener(new ItemClickListener(this, 14));
    }
}
