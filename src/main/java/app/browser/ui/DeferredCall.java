/*
 * Bundles a target object and one int so that a single call can run later as a Runnable. The id
 * picks the cast applied to holder and which method value is passed to. The three fields are
 * final, so a queued instance always runs exactly the call it was built with.
 */
package app.browser.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.ixnotro.browser.MainActivity;

import app.license.AgentMenu;

public final class DeferredCall implements Runnable {
    /**
     * Passed unchanged as the progress, failure reason, session id, sheet state or scroll
     * position, depending on id.
     */
    public final int value;
    /**
     * Its runtime type must match id. A mismatch only shows up as a ClassCastException when run
     * executes.
     */
    public final Object holder;
    public final int id;

    public DeferredCall(Object obj, int value, int id) {
        this.id = id;
        this.holder = obj;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                // The activity is reached through the ChromeClient's target field. Passing 0
                // (View.VISIBLE) shows the web container before the progress bar is updated.
                MainActivity mainActivity = (MainActivity) ((ChromeClient) this.holder).target;
                mainActivity.webContainer.setVisibility(0);
                mainActivity.progressBar.setProgress(this.value);
                return;
            case 1:
                ((androidx.core.content.res.ResourcesCompat.FontCallback) this.holder).onFontRetrievalFailed(this.value);
                return;
            case 2:
                ((androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher) this.holder).audioSessionIdChanged(this.value);
                return;
            case 3:
                ((SideSheetBehavior) this.holder).setState(this.value);
                return;
            default:
                // The menu's list may not exist yet, and then the scroll is skipped silently.
                RecyclerView recyclerView = ((AgentMenu) this.holder).recyclerView;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(this.value);
                }
                return;
        }
    }
}
