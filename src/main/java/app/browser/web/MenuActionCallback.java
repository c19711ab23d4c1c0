/*
 * Serves two roles. As a ResultCallback it reports an image save with a toast, and as a MenuAction
 * it stores whether video shows in the web view, then posts VideoShowEvent so WebFragment
 * refreshes its navigation bar.
 */
package app.browser.web;

import app.license.AppUtil;
import app.license.MenuAction;
import app.license.PrefsStore;
import app.license.ResultCallback;
import app.license.VideoShowEvent;

import org.greenrobot.eventbus.EventBus;

public final class MenuActionCallback implements MenuAction, ResultCallback {
    public final int type;

    public MenuActionCallback(int type) {
        this.type = type;
    }

    @Override
    public void onResult(Object result) {
        // The result is unboxed as Boolean: true shows a warning-style toast and false an error
        // toast.
        if ((Boolean) result) {
            AppUtil.showWarningToast("图片保存成功");
        } else {
            AppUtil.showErrorToast("图片保存失败");
        }
    }

    @Override
    public void perform() {
       // Type 0 turns the setting on and every other type turns it off; both paths post the same
       // event.
       switch (this.type) {
            case 0:
                PrefsStore.instance.putBoolean2("ShowVideoAtWebView", true);
                EventBus.getDefault().post(new VideoShowEvent());
                break;
            default:
                PrefsStore.instance.putBoolean2("ShowVideoAtWebView", false);
                EventBus.getDefault().post(new VideoShowEvent());
                break;
        }
    }
}
