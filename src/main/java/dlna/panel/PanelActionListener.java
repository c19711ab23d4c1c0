/*
 * Handles the panel's two actions. Kind 0 restarts the DLNA control with a forced clear while
 * showing loading. Any other kind slides the panel off screen and then detaches its container.
 */
package dlna.panel;

import android.view.View;

import app.concurrent.QueueBase;

import com.ixnotro.ysdlna.YSDlnaControl;

public final class PanelActionListener implements View.OnClickListener {
    public final int kind;
    public final DlnaPanelView panel;

    public PanelActionListener(DlnaPanelView panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        DlnaPanelView panel = this.panel;
        switch(kind) {
            case 0:
                panel.showLoading();
                // The loading indicator is hidden by a timed PanelRemoveRunnable after the 2000
                // delay, not by the restart itself.
                QueueBase.mainQueue.postDelayed(2000L, new PanelRemoveRunnable(panel, 2));
                YSDlnaControl.sharedInstance().restartForceClear(true);
                break;
            default:
                DlnaPanelView container = panel;
                // Slide the panel out along the axis that fits the current orientation
                if (container.getResources().getConfiguration().orientation == 1) {
                    container.animate().translationY(container.getHeight()).setDuration(300).withEndAction(new PanelRemoveRunnable(panel, 0)).start();
                    break;
                } else {
                    container.animate().translationX(container.getWidth()).setDuration(300).withEndAction(new PanelRemoveRunnable(panel, 1)).start();
                    break;
                }
        }
    }
}
