/*
 * Builds the overflow menu popup for a WebFragment. It inflates the layout, wraps it in a
 * focusable wrap-content PopupWindow, and fills a bottom-stacked list through a MenuAdapter seeded
 * with the fragment's ad blocker and video flags. When a page is showing, the current URL is
 * handed to a background task along with the adapter.
 */
package app.browser.web;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import app.collection.db.DispatchTask;
import app.concurrent.QueueBase;

public final class MenuPopup {
    public final WebFragment fragment;
    public final PopupWindow popupWindow;

    public MenuPopup(WebFragment fragment) {
        this.fragment = fragment;
        View view = LayoutInflater.from(this.fragment.getContext())
            .inflate(R.layout.activity_main_popup_menu_over_toolbar, null);
        // -2 is WRAP_CONTENT for both sizes; focusable true lets a touch outside dismiss the popup
        // and lets it receive key events.
        this.popupWindow = new PopupWindow(view, -2, -2, true);
        this.popupWindow.setElevation(10.0f);
        var recyclerView = (RecyclerView) view.findViewById(R.id.menu_recycler_view);
        var layoutManager = new LinearLayoutManager(this.fragment.getContext());
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        MenuAdapter adapter = new MenuAdapter(this);
        // The flags are copied once here, so an open popup does not follow later changes.
        adapter.adBlockerItem.checked = this.fragment.adBlockerEnabled;
        adapter.videoItem.checked = this.fragment.showVideoAtWebView;
        recyclerView.setAdapter(adapter);
        String currentUrl = this.fragment.getCurrentUrl();
        // getCurrentUrl returns null while the home panel is visible, so no task is queued there.
        if (currentUrl != null) {
            var globalQueue = QueueBase.globalQueue;
            globalQueue.post(new DispatchTask(currentUrl, adapter, 29));
        }
    }
}
