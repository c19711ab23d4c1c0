/*
 * Hosts three child tabs, bookmarks, history and offline downloads, in one container and switches
 * among them by hiding and showing child fragments. onCreate picks the starting index from the
 * arguments or from a saved preference. onViewCreated binds the labels and buttons to click
 * listeners and shows that tab; each later tab click sets currentIndex and calls showTab again.
 * Children are created the first time their tab is shown and then kept, so later switches reuse
 * them. onResume installs a back press callback tied to the view's lifecycle.
 */
package ui.handler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.license.PrefsStore;
import history.ui.HistoryFragment;
import offline.files.OfflineFileListFragment;

public class CollectionFragment extends Fragment {
    /**
     * Tab labels, recolored in showTab: gray when unselected, black when selected.
     */
    public TextView firstTab;
    public TextView secondTab;
    public TextView thirdTab;

    /**
     * The refresh button opens the history-clearing menu and is visible only on the history tab;
     * the bookmark menu button is visible only on the bookmark tab.
     */
    public ImageButton refreshButton;
    public ImageButton bookmarkMenuButton;

    /**
     * Child fragments stay null until their tab is first shown.
     */
    public app.collection.CollectionFragment bookmarkFragment;

    public HistoryFragment historyFragment;
    public OfflineFileListFragment downloadFragment;

    /**
     * 0 is bookmarks, 1 history, 2 downloads; any other value falls to the default case and shows
     * bookmarks.
     */
    public int currentIndex = 0;

    /**
     * Saves the current index and shows its tab, hiding the others.
     *
     * @param delayed true when switched by the user, false on the first display
     */
    public final void showTab(boolean delayed) {
        // The index is saved before anything else, so onCreate can restore it when no argument carries
        // one.
        PrefsStore.instance.putInt2(currentIndex, "CollectionRootFragmentIndex");

        // All labels are reset to gray first, and the selected one is set to black below.
        firstTab.setTextColor(0xFF757575);
        secondTab.setTextColor(0xFF757575);
        thirdTab.setTextColor(0xFF757575);

        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Each existing child is passed to hide(). Only the selected one then goes to show(), or, if
        // it does not exist yet, is created and passed to add() with container 2131362066.
        app.collection.CollectionFragment oldBookMark = bookmarkFragment;
        if (oldBookMark != null) transaction.hide(oldBookMark);

        HistoryFragment oldHistory = historyFragment;
        if (oldHistory != null) transaction.hide(oldHistory);

        OfflineFileListFragment oldDownload = downloadFragment;
        if (oldDownload != null) transaction.hide(oldDownload);

        // Both buttons are hidden here, and only the selected tab's case shows its own button
        // again.
        refreshButton.setVisibility(View.GONE);
        bookmarkMenuButton.setVisibility(View.GONE);

        switch (currentIndex) {
            // default comes first but still catches 0 and any out-of-range index.
            default:
                bookmarkMenuButton.setVisibility(View.VISIBLE);
                firstTab.setTextColor(0xFF000000);
                if (oldBookMark != null) {
                    transaction.show(oldBookMark);
                } else {
                    oldBookMark = new app.collection.CollectionFragment();
                    // The new child's flag is the inverse of delayed: true on first display from
                    // onViewCreated, false after a tab click. The other two children are set the
                    // same way.
                    oldBookMark.delayed = !delayed;
                    bookmarkFragment = oldBookMark;
                    // add() needs a view with this id inside this fragment's view, or the
                    // transaction fails when it runs.
                    transaction.add(2131362066, oldBookMark);
                }
                break;
            case 1:
                secondTab.setTextColor(0xFF000000);
                refreshButton.setVisibility(View.VISIBLE);
                if (oldHistory != null) {
                    transaction.show(oldHistory);
                } else {
                    oldHistory = new HistoryFragment();
                    oldHistory.loaded = !delayed;
                    historyFragment = oldHistory;
                    transaction.add(2131362066, oldHistory);
                }
                break;
            case 2:
                thirdTab.setTextColor(0xFF000000);
                if (oldDownload != null) {
                    transaction.show(oldDownload);
                } else {
                    oldDownload = new OfflineFileListFragment();
                    oldDownload.sortReversed = !delayed;
                    downloadFragment = oldDownload;
                    transaction.add(2131362066, oldDownload);
                }
                break;
        }

        // commit() runs once, after all the hide(), show() and add() calls.
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // An "index" entry from getArguments() takes precedence over the saved preference, which defaults to
        // 0.
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so any arguments bundle overrides the saved
            // preference.
            currentIndex = getArguments().getInt("index");
        } else {
            // showTab writes this value on every call.
            currentIndex = PrefsStore.instance.prefs.getInt("CollectionRootFragmentIndex", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return layoutInflater.inflate(2131558433, viewGroup, false);
    }

    /**
     * Kept so that a repeat onResume removes the previous callback before adding a new one,
     * instead of stacking another on each resume.
     */
    private BackPressCallback backPressCallback;

    @Override
    public void onResume() {
        super.onResume();
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        // Action 0 pops the fragment, as every BackPressCallback code does.
        backPressCallback = new BackPressCallback(true, 0);
        // Registered with the view lifecycle owner, so the dispatcher also drops it when the view
        // is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        firstTab = view.findViewById(2131361926);
        secondTab = view.findViewById(2131362085);
        thirdTab = view.findViewById(2131362215);
        refreshButton = view.findViewById(2131361917);
        bookmarkMenuButton = view.findViewById(2131362163);

        // NavClickListener code 0 pops this fragment, the same as a back press.
        view.findViewById(2131361924).setOnClickListener(new NavClickListener(0));
        firstTab.setOnClickListener(new CollectionClickListener(this, 0));
        secondTab.setOnClickListener(new CollectionClickListener(this, 1));
        thirdTab.setOnClickListener(new CollectionClickListener(this, 2));

        refreshButton.setOnClickListener(new CollectionClickListener(this, 3));
        // Any code outside 0 to 3 leads to the bookmark menu; 4 is the one used.
        bookmarkMenuButton.setOnClickListener(new CollectionClickListener(this, 4));

        // false means first display, so a child created now gets its flag set to true.
        showTab(false);
    }
}
