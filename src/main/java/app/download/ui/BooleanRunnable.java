package app.download.ui;

import app.browser.ui.ActionCallback;

// 以布尔值执行回调
public final class BooleanRunnable implements Runnable {

    public final int action;
    public final ActionCallback callback;
    public final boolean flag;

    /**
     * The value argument is not stored. Both action codes call startDownload with the flag.
     */
    public BooleanRunnable(ActionCallback callback, String value, boolean flag, int action) {
        this.action = action;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                callback.startDownload(flag);
                break;
            default:
                callback.startDownload(flag);
                break;
        }
    }
}
