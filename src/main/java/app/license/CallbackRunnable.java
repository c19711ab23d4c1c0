/*
 * Delivers a fixed result to a ResultCallback when run. Kind 0 passes a network-failure message
 * and any other kind passes null; a null callback is skipped.
 */
package app.license;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final ResultCallback callback;

    public CallbackRunnable(ResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ResultCallback resultCallback = this.callback;
                if (resultCallback != null) {
                    resultCallback.onResult("网络调用失败，请稍后重试");
                    break;
                }
                break;
            default:
                ResultCallback resultCallback2 = this.callback;
                if (resultCallback2 != null) {
                    resultCallback2.onResult((Object) null);
                    break;
                }
                break;
        }
    }
}
