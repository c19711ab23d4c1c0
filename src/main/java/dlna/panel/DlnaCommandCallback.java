/*
 * Receives the outcome of each DLNA command sent from a device row. Kinds 0 to 5 hide the panel's
 * loading indicator and show a warning toast on success or an error toast on failure. Any other
 * kind, used after setting a media URI, sends play and hands its result to a new callback of kind
 * 5. The holder is kept only to reach the panel through its adapter.
 */
package dlna.panel;

import app.license.AppUtil;

import com.ixnotro.ysdlna.YSDlnaCallback;
import com.ixnotro.ysdlna.YSDlnaControl;
import com.ixnotro.ysdlna.YSDlnaResponse;

public final class DlnaCommandCallback implements YSDlnaCallback {
    /**
     * Set by the sender: 0 volume down, 1 play, 2 volume up, 3 stop, 4 pause, 5 play after
     * casting, 6 media URI set.
     */
    public final int kind;
    public final DeviceViewHolder holder;

    public DlnaCommandCallback(DeviceViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void callback(boolean success, boolean hasMessage, YSDlnaResponse message) {
        DeviceViewHolder holder = this.holder;
        switch (kind) {
            // Every numbered branch behaves the same; the separate kinds only record which command
            // the result belongs to.
            case 0:
                int defaultFlag= DlnaPanelView.defaultFlag;
                holder.adapter.panel.hideLoading();
                if (success)
                {
                    AppUtil.showWarningToast("指令发送成功");
                }else {
                    AppUtil.showErrorToast("指令发送失败");
                }
                break;
            case 1:
                int defaultFlag1= DlnaPanelView.defaultFlag;
                holder.adapter.panel.hideLoading();
                if (success)
                {
                    AppUtil.showWarningToast("指令发送成功");
                }else {
                    AppUtil.showErrorToast("指令发送失败");
                }
                break;
            case 2:
                int defaultFlag2= DlnaPanelView.defaultFlag;
                holder.adapter.panel.hideLoading();
                if (success)
                {
                    AppUtil.showWarningToast("指令发送成功");
                }else {
                    AppUtil.showErrorToast("指令发送失败");
                }
                break;
            case 3:
                int defaultFlag3= DlnaPanelView.defaultFlag;
                holder.adapter.panel.hideLoading();
                if (success)
                {
                    AppUtil.showWarningToast("指令发送成功");
                }else {
                    AppUtil.showErrorToast("指令发送失败");
                }
                break;
            case 4:
                int defaultFlag4= DlnaPanelView.defaultFlag;
                holder.adapter.panel.hideLoading();
                if (success)
                {
                    AppUtil.showWarningToast("指令发送成功");
                }else {
                    AppUtil.showErrorToast("指令发送失败");
                }
                break;
            case 5:
                int defaultFlag5= DlnaPanelView.defaultFlag;
                holder.adapter.panel.hideLoading();
                if (success)
                {
                    AppUtil.showWarningToast("指令发送成功");
                }else {
                    AppUtil.showErrorToast("指令发送失败");
                }
                break;
            default:
                // Once the media URI is set, start playback
                YSDlnaControl.sharedInstance().renderPlay(new DlnaCommandCallback(holder, 5), 10000.);
        }
    }
}
