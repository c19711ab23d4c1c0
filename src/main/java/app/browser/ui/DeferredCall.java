package app.browser.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.ixnotro.browser.MainActivity;

import app.license.AgentMenu;

/**
 * Runnable carrying one int. The id picks the type the holder is cast to and the call that
 * receives the value.
 */
public final class DeferredCall implements Runnable {
    public final int value;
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
                MainActivity mainActivity = (MainActivity) ((ChromeClient) this.holder).activity;
                // The web container is made visible (0 is View.VISIBLE) before the progress value
                // is applied.
                mainActivity.webContainer.setVisibility(0);
                mainActivity.progressBar.setProgress(this.value);
                return;
            case 1:
                androidx.core.content.res.i_2.f_2.b((androidx.core.content.res.i_2.f_2) this.holder, this.value);
                return;
            case 2:
                androidx.media3.exoplayer.audio.l_2.a_2.j((androidx.media3.exoplayer.audio.l_2.a_2) this.holder, this.value);
                return;
            case 3:
                SideSheetBehavior.O((SideSheetBehavior) this.holder, this.value);
                return;
            default:
                RecyclerView recyclerView = ((AgentMenu) this.holder).recyclerView;
                // The menu's list may not exist yet; then nothing runs.
                if (recyclerView != null) {
                    recyclerView.M1(this.value);
                }
                return;
        }
    }
}
