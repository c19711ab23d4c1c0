/*
 * Handles clicks for several SearchFragment controls, with the type code chosen in onViewCreated
 * deciding the action. Code 0 belongs to the search icon, 1 to a search-bar button, 2 to a button
 * in the history section, and 3 and 4 to two other views in the layout. Codes 2, 3 and 4 do their
 * work through other objects: a queued HistoryTask, the fragment's optional callback, or a barcode
 * scan launched from MainActivity.
 */
package app.search;

import android.view.View;

import app.concurrent.QueueBase;
import app.browser.ui.ActionCallback;
import app.useragent.UaCallbackHandler;

import com.journeyapps.barcodescanner.ScanOptions;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;

public final class SearchClickListener implements View.OnClickListener {
    public final int type;
    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment searchFragment, int i) {
        this.type = i;
        this.fragment = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SearchFragment fragment = this.fragment;
                SearchEngineDatabase database = SearchEngineDatabase.getInstance();
                // Code 16 tells ActionCallback how to handle the engine list, and it receives both
                // the fragment and the clicked view.
                ActionCallback actionCallback = new ActionCallback(fragment, view, 16);
                database.queryEngines(actionCallback, false);
                break;
            case 1:
                // Emptying the field fires SearchTextWatcher, which clears the suggestions, hides
                // historyList and resets the icon.
                this.fragment.searchInput.setText("");
                break;
            case 2:
                SearchFragment fragment1 = this.fragment;
                // A type 1 HistoryTask does the history write on the global queue and then queues
                // a reload, so the click never waits on the database.
                QueueBase.globalQueue.post(new HistoryTask(fragment1, 1));
                break;
            case 3:
                SearchFragment fragment2 = this.fragment;
                UaCallbackHandler fileChooser = fragment2.callback;
                // callback is optional; when it is set it gets this fragment.
                if (fileChooser != null) {
                    fileChooser.onResult(fragment2);
                }
                break;
            default:
                SearchFragment fragment3 = this.fragment;
                // This needs MainActivity.instance to be set; the scan starts through its launcher
                // with the beep turned off.
                MainActivity activity = MainActivity.instance;
                ScanOptions options = new ScanOptions();
                options.setBeepEnabled(false);
                activity.fileChooserLauncher.launch(options);
                // After the scan is launched, the same optional callback as code 3 is notified.
                UaCallbackHandler callback = fragment3.callback;
                if (callback != null) {
                    callback.onResult(fragment3);
                }
                break;
        }
    }
}
