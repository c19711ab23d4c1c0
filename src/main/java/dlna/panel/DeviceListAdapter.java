/*
 * Feeds the panel's current device list into a RecyclerView, one row per device. Each row is sized
 * by whether its device is the renderer chosen in the shared DLNA control.
 */
package dlna.panel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.ViewUtils;
import app.license.AppUtil;

import com.ixnotro.browser.R;
import com.ixnotro.ysdlna.YSDlnaControl;
import com.ixnotro.ysdlna.YSDlnaDevice;

import java.util.List;

public final class DeviceListAdapter extends RecyclerView.Adapter {
    public final DlnaPanelView panel;

    public DeviceListAdapter(DlnaPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final int getItemCount() {
        List list = this.panel.devices;
        // The device list stays null until the panel first receives one, so the list shows no rows
        // until then.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder holder2 = (DeviceViewHolder)holder;
        YSDlnaDevice device = (YSDlnaDevice) this.panel.devices.get(position);

        holder2.device = device;
        String deviceName = device.name;
        holder2.nameText.setText(deviceName);
        holder2.ipText.setText(device.ip);

        // The chosen renderer is expanded to show its controls
        if (TextUtils.equals(device.uuid, YSDlnaControl.sharedInstance().chosenUUID))
        {
            ViewGroup.LayoutParams layoutParams = holder2.itemView.getLayoutParams();
            layoutParams.height = AppUtil.dpToPx(143.0F);
            holder2.itemView.setLayoutParams(layoutParams);
        }else
        {
            ViewGroup.LayoutParams layoutParams = holder2.itemView.getLayoutParams();
            layoutParams.height = AppUtil.dpToPx(50.0F);
            holder2.itemView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.cell_dlna_device, parent, false);

        return new DeviceViewHolder(this, view);
    }
}
