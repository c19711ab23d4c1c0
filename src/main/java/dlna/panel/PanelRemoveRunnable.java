/*
 * Deferred step for the panel: kinds 0 and 1 end the slide-out animations by removing the
 * container from its parent, and any other kind hides the loading indicator.
 */
package dlna.panel;

import android.view.ViewGroup;

public final class PanelRemoveRunnable implements Runnable {
    public final int kind;
    public final DlnaPanelView panel;

    public PanelRemoveRunnable(DlnaPanelView panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DlnaPanelView layout = panel;
                ((ViewGroup) layout.container.getParent()).removeView(layout.container);
                break;
            case 1:
                DlnaPanelView layout2 = panel;
                ((ViewGroup) layout2.container.getParent()).removeView(layout2.container);
                break;
            default:
                panel.hideLoading();
        }
    }
}
