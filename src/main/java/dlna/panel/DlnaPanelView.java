/*
 * A panel that acts as the DLNA delegate: each device-list update replaces the list the adapter
 * reads and refreshes it, while position updates are ignored. The show and hide methods toggle a
 * loading HUD and do nothing when none is set.
 */
package dlna.panel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixnotro.browser.tool.LoadingHUD;
import com.ixnotro.ysdlna.YSDlnaDelegate;
import com.ixnotro.ysdlna.YSDlnaResponse;

import java.util.ArrayList;

public final class DlnaPanelView extends LinearLayout implements YSDlnaDelegate {
    public static final int defaultFlag = 0;
    public DeviceListAdapter adapter;
    public ArrayList devices;
    public FrameLayout container;
    public LoadingHUD loadingHud;
    public String mediaUrl;

    public final void hideLoading() {
        LoadingHUD hud = this.loadingHud;
        if (hud != null) {
            hud.hide();
        }
    }

    public final void showLoading() {
        LoadingHUD hud = this.loadingHud;
        if (hud != null) {
            hud.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDeviceChanged(ArrayList list) {
        this.devices = list;
        // The adapter must be assigned before the first device update arrives, since it is used
        // without a null check.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPositionChanged(YSDlnaResponse response) {

    }

    public DlnaPanelView(Context context) {
        super(context);
    }
}
