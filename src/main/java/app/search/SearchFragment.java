/*
 * Takes a search word or URL, shows live suggestions and stored history, and passes the final URL
 * to the urlLoader callback. onCreate queues a history read. onViewCreated finds the views, wires
 * the listener classes by type code, focuses the field and opens the soft keyboard. Each edit goes
 * through SearchTextWatcher, which refreshes the icon and fetches suggestions. A keyboard submit
 * or a tapped row ends in search, which may record the word and then opens it as a URL or builds a
 * search-engine URL from it. Two SuggestionAdapter instances share this fragment, and each picks
 * its data by checking whether it is historyAdapter.
 */
package app.search;

import app.concurrent.QueueBase;
import app.searchengine.SearchEngineEntity;
import ui.handler.BackPressCallback;
import app.search2.SearchHistoryEntry;
import app.license.AppUtil;
import app.license.PrefsStore;
import app.browser.ui.CallbackRouter;
import app.util.UrlUtil;
import app.useragent.UaCallbackHandler;
import app.license.BiResultCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;
import com.ixnotro.browser.tool.view.SwitchButton;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchFragment extends Fragment {
    public EditText searchInput;
    public ImageView searchIcon;
    /**
     * Because this instance is stored here, SuggestionAdapter makes it read suggestions; it is
     * attached to historyList.
     */
    public SuggestionAdapter historyAdapter;
    public RecyclerView historyList;
    /**
     * Any adapter other than historyAdapter, including this one, reads searchEngines; it is
     * attached to the suggestion RecyclerView.
     */
    public SuggestionAdapter suggestionAdapter;
    public SwitchButton recordSwitch;
    public TextView historyTitle;

    /**
     * This is optional; the click handlers with codes 3 and 4 pass this fragment to it when it is
     * set.
     */
    public UaCallbackHandler callback;
    public final ArrayList<String> suggestions = new ArrayList<>();
    /**
     * Holds SearchHistoryEntry rows, which the adapter that is not historyAdapter shows by title.
     */
    public final ArrayList<SearchHistoryEntry> searchEngines = new ArrayList<>();
    /**
     * Receives this fragment and the URL to open; when it is null, search does nothing beyond
     * recording the word.
     */
    public BiResultCallback urlLoader;
    /**
     * Text to preset in the field when the view is created, with the cursor placed at its end;
     * null leaves the field empty.
     */
    public String keyword;
    /**
     * Kept so onResume can remove the previous registration before it adds a new one, leaving one
     * active callback.
     */
    private BackPressCallback backPressCallback;

    /**
     * Null or empty input is ignored. Text that matches URL_PATTERN is completed and opened as a
     * URL. Other text is URL-encoded, so "red shoes" becomes "red+shoes", and it either replaces
     * ${key} in the current engine URL or is appended when that URL has no ${key}.
     */
    public final void search(String keyword) {
        if (keyword == null || keyword.isEmpty()) return;

        // Recording is on when the preference was never set, and the insert is queued so this call
        // does not wait on the database.
        if (PrefsStore.instance.getBoolean("RecordSearchWords", true)) {
            QueueBase.globalQueue.post(new SaveSearchTask(keyword, 0));
        }

        URL url = null;
        try {
            // If building the completed URL throws, the exception is swallowed and url stays null,
            // so the text falls back to an engine search.
            if (UrlUtil.URL_PATTERN.matcher(keyword).matches()) {
                url = new URL(UrlUtil.completeUrl(keyword));
            }
        } catch (Exception e) {
        }

        if (url != null) {
            if (urlLoader != null) urlLoader.onResult(this, url);
        } else if (urlLoader != null) {
            try {
                SearchEngineEntity engine = SearchEngineDatabase.getInstance().getCurrentEngine();
                if (engine.url.contains("${key}")) {
                    url = new URL(engine.url.replace("${key}", URLEncoder.encode(keyword, "UTF-8")));
                } else {
                    url = new URL(engine.url + URLEncoder.encode(keyword, "UTF-8"));
                }
            } catch (Exception e) {
            }
            // If building the engine URL threw, url is still null here and the loader receives
            // null.
            urlLoader.onResult(this, url);
        }
    }

    /**
     * Shows a fixed drawable while the trimmed text matches URL_PATTERN, and the current engine's
     * icon otherwise.
     */
    public final void updateSearchIcon() {
        SearchEngineEntity engine = SearchEngineDatabase.getInstance().getCurrentEngine();
        String keyword = searchInput.getText().toString().trim();
        if (UrlUtil.URL_PATTERN.matcher(keyword).matches()) {
            searchIcon.setImageResource(2131231177);
        } else {
            AppUtil.loadImageInto(engine.icon, 0, searchIcon);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        // The history load starts before the view exists, and its result comes back on the main
        // queue through DispatchTask.
        QueueBase.globalQueue.post(new HistoryTask(this, 0));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(2131558484, viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        backPressCallback = new BackPressCallback(true, 4);
        // Binding the callback to the view lifecycle owner lets the dispatcher drop it when the
        // view is destroyed.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        View searchbar = view.findViewById(2131362195);
        searchInput = searchbar.findViewById(2131361982);
        if (keyword != null) {
            searchInput.setText(keyword);
            searchInput.setSelection(searchInput.getText().length());
        }

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        // The watcher is added after the preset text is set, so that initial setText sends no
        // suggestion request.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        searchIcon = (ImageView) searchbar.findViewById(2131362091);
        // This is called by hand because the watcher was not attached when the preset text went
        // in.
        updateSearchIcon();

        searchIcon.setOnClickListener(new SearchClickListener(this, 0));
        searchbar.findViewById(2131361918).setOnClickListener(new SearchClickListener(this, 1));

        EditText editText = searchInput;
        editText.requestFocus();
        // The input method service comes from MainActivity.instance rather than this fragment's
        // context, and 1 is InputMethodManager.SHOW_IMPLICIT.
        InputMethodManager imm = (InputMethodManager) MainActivity.instance.getSystemService("input_method");
        imm.showSoftInput(editText, 1);

        View history = view.findViewById(2131362403);
        historyTitle = history.findViewById(2131362269);

        recordSwitch = history.findViewById(2131362362);
        // Reflects the same preference that search checks, with the same default of on.
        recordSwitch.setOn(PrefsStore.instance.getBoolean("RecordSearchWords", true));

        history.findViewById(2131361949).setOnClickListener(new SearchClickListener(this, 2));

        // Switch changes go to CallbackRouter with code 19, which holds this fragment.
        recordSwitch.setOnSwitchStateChangeListener(new CallbackRouter(this, 19));

        RecyclerView suggestion = view.findViewById(2131362271);
        suggestion.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        suggestion.setLayoutManager(new LinearLayoutManager(this.getContext()));
        suggestionAdapter = new SuggestionAdapter(this);
        suggestion.setAdapter(suggestionAdapter);

        historyList = view.findViewById(2131362360);
        historyList.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        historyList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Storing this instance in historyAdapter is what makes it read suggestions, while the
        // adapter created above reads searchEngines.
        historyAdapter = new SuggestionAdapter(this);
        historyList.setAdapter(historyAdapter);

        view.findViewById(2131361886).setOnClickListener(new SearchClickListener(this, 3));
        view.findViewById(2131362264).setOnClickListener(new SearchClickListener(this, 4));
    }

}
