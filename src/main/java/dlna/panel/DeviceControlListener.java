/*
 * Handles taps on a device row and its control buttons, with the kind chosen by DeviceViewHolder
 * when it wires each view. Kind 0 picks the row's device as renderer and refreshes the list. Kind
 * 1 casts the panel's media URL. Kinds 2 to 5 and every other value send play, pause, volume up,
 * volume down or stop. Each command first shows the panel's loading indicator and passes a
 * DlnaCommandCallback, whose kind decides what happens when the result comes back.
 */
package dlna.panel;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.ysdlna.YSDlnaControl;

import java.io.File;
import java.nio.file.attribute.FileAttribute;

public final class DeviceControlListener implements View.OnClickListener {
    public final int kind;
    public final DeviceViewHolder holder;

    public DeviceControlListener(DeviceViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        DeviceViewHolder holder = this.holder;
        switch (kind) {
            case 0:
                YSDlnaControl.sharedInstance().chooseRenderWithUUID(holder.device.uuid);
                // Rebinding every row lets DeviceListAdapter expand the newly chosen device and
                // collapse the rest.
                holder.adapter.panel.adapter.notifyDataSetChanged();
                break;
            case 1:
                DeviceListAdapter adapter = holder.adapter;

                int defaultFlag = DlnaPanelView.defaultFlag;
                adapter.panel.showLoading();
                String mediaUrl = adapter.panel.mediaUrl;
                // Local files are handed to the renderer as a URL on this device's Wi-Fi address
                String filesDir = MainActivity.instance.getFilesDir().getAbsolutePath();
                if (mediaUrl.startsWith("/")) {
                    if (!mediaUrl.contains(filesDir)) {
                        File f = new File(mediaUrl);
                        File f2 = new File(MainActivity.instance.getFilesDir(), f.getName());
                        // Below API 21 this step is skipped, but the URL still names the file
                        // inside the files directory.
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                // Errors are swallowed, so if a link of that name already exists,
                                // or linking fails, the URL still points at whatever is at f2.
                                java.nio.file.Files.createSymbolicLink(f2.toPath(), f.toPath(), new FileAttribute[0]);
                            } catch (Exception e) {
                            }
                        } else if (Build.VERSION.SDK_INT >= 21) {
                            try {
                                android.system.Os.symlink(f.getAbsolutePath(), f2.getAbsolutePath());
                            } catch (Exception e) {
                            }
                        }
                        mediaUrl = f2.getAbsolutePath();
                    }
                    // Stripping the files-dir prefix leaves a path that begins with a slash, which
                    // is appended directly after the port.
                    String path = mediaUrl.replace(filesDir, "");
                    WifiManager wifiManager = (WifiManager) MainActivity.instance.getApplicationContext().getSystemService("wifi");
                    String ip;
                    if (wifiManager == null) {
                        ip = null;
                    } else {
                        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                        // getIpAddress packs the IPv4 address with its first octet in the low
                        // byte, so the bytes are read lowest first: 0x0201A8C0 gives 192.168.1.2.
                        ip = String.format("%d.%d.%d.%d", ipAddress & 255, (ipAddress >> 8) & 255, (ipAddress >> 16) & 255, (ipAddress >> 24) & 255);
                    }
                    mediaUrl = "http://" + ip + ":" + 9527 + path;
                }
                Log.e("DeviceListView", "send: " + mediaUrl);
                // The result arrives at callback kind 6, which chains a play command instead of
                // reporting.
                YSDlnaControl.sharedInstance().renderSetAVTransportWithURI(mediaUrl, "", "", new DlnaCommandCallback(holder, 6), 10000.);
                break;
            case 2:
                int defaultFlag4 = DlnaPanelView.defaultFlag;
                holder.adapter.panel.showLoading();
                YSDlnaControl.sharedInstance().renderPlay(new DlnaCommandCallback(holder, 1), 10000.);
                break;
            case 3:
                int defaultFlag3 = DlnaPanelView.defaultFlag;
                holder.adapter.panel.showLoading();
                YSDlnaControl.sharedInstance().renderPause(new DlnaCommandCallback(holder, 4), 10000.);
                break;
            case 4:
                int defaultFlag2 = DlnaPanelView.defaultFlag;
                holder.adapter.panel.showLoading();
                YSDlnaControl.sharedInstance().renderAddVolume(new DlnaCommandCallback(holder, 2), 10000.);
                break;
            case 5:
                int defaultFlag1 = DlnaPanelView.defaultFlag;
                holder.adapter.panel.showLoading();
                YSDlnaControl.sharedInstance().renderSubVolume(new DlnaCommandCallback(holder, 0), 10000.);
                break;
            default:
                int i = DlnaPanelView.defaultFlag;
                holder.adapter.panel.showLoading();
                // Reached by the stop button, which is wired with kind 6.
                YSDlnaControl.sharedInstance().renderStop(new DlnaCommandCallback(holder, 3), 10000.);
        }
    }
}
