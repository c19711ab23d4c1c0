/*
 * Holds one device row's views and connects the row and its six buttons to DeviceControlListener
 * instances that share this holder. Each tap can then read the bound device and reach the panel
 * through the adapter.
 */
package dlna.panel;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;
import com.ixnotro.ysdlna.YSDlnaDevice;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView ipText;
    public final DeviceListAdapter adapter;
    /**
     * Null until onBindViewHolder assigns it; kind 0 reads its uuid, so the row must be bound
     * before it is tapped.
     */
    public YSDlnaDevice device;

    public DeviceViewHolder(DeviceListAdapter adapter, View itemView) {
        super(itemView);
        this.device = null;
        this.adapter = adapter;
        this.nameText = itemView.findViewById(R.id.tv_device_name);
        this.ipText = itemView.findViewById(R.id.tv_ip);
        Button castButton = itemView.findViewById(R.id.btn_cast);
        Button playButton = itemView.findViewById(R.id.btn_play);
        Button pauseButton = itemView.findViewById(R.id.btn_pause);
        Button volumeUpButton = itemView.findViewById(R.id.btn_volume_add);
        Button volumeDownButton = itemView.findViewById(R.id.btn_volume_sub);
        Button stopButton = itemView.findViewById(R.id.btn_stop);
        TextView titleText = itemView.findViewById(R.id.tv_title);
        TextView timeText = itemView.findViewById(R.id.tv_time);
        SeekBar seekBar = itemView.findViewById(R.id.seekBar);

        // The kind numbers here must match the switch in DeviceControlListener; stop uses 6, which
        // that switch handles in its default branch.
        itemView.setOnClickListener(new DeviceControlListener(this, 0));
        castButton.setOnClickListener(new DeviceControlListener(this, 1));
        playButton.setOnClickListener(new DeviceControlListener(this, 2));
        pauseButton.setOnClickListener(new DeviceControlListener(this, 3));
        volumeUpButton.setOnClickListener(new DeviceControlListener(this, 4));
        volumeDownButton.setOnClickListener(new DeviceControlListener(this, 5));
        stopButton.setOnClickListener(new DeviceControlListener(this, 6));
    }
}
