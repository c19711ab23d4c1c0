/*
 * Wraps a YSDlnaCallback so it fires once, either with a real result through runCallback or with
 * false, true and null when a timeout posted on the handler expires. Each firing unregisters the
 * key, invokes the callback and removes the pending timeout, nulling each field so later firings
 * do nothing.
 */
package com.ixnotro.ysdlna;

import android.os.Handler;

public class YSDlnaDelayCallback {
    private YSDlnaCallback resultCallback; // 结果回调
    private String callbackKey; // 取消时使用的key
    private YSDlnaDelayCallbackInterface cancelCallback; // 取消回调
    private Handler handler; // 主线程
    private Runnable timeoutTask; // 超时任务

    /**
     * 初始化
     * @param callback 回调
     * @param timeoutInterval 超时时长(秒)
     * @param callbackKey 取消时使用的key
     * @param cancelCallback 取消回调
     * @param handler 主线程
     */
    public YSDlnaDelayCallback(YSDlnaCallback callback, double timeoutInterval, String callbackKey, YSDlnaDelayCallbackInterface cancelCallback, Handler handler) {
        this.resultCallback = callback;
        this.cancelCallback = cancelCallback;
        this.callbackKey = callbackKey;
        this.handler = handler;

        // Zero or a negative value falls back to 3 seconds; 2.5 becomes a 2500 ms delay.
        if (timeoutInterval <= 0) {
            timeoutInterval = 3.0d;
        }
        // Without a callback or handler no timeout is scheduled, and only an explicit runCallback
        // can fire.
        if (callback != null && handler != null) {
            this.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    runCallback(false, true, null);
                }
            };
            handler.postDelayed(timeoutTask, (long)(timeoutInterval * 1000.0));
        }
    }

    /**
     * The Boolean arguments are unboxed when passed to the callback, so a null one throws there.
     */
    public void runCallback(final Boolean type, final Boolean exist, final YSDlnaResponse responseOBJ)
    {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // 移除cancelCallback
                if (cancelCallback != null) {
                    cancelCallback.removeCallback(callbackKey);
                    cancelCallback = null;
                }
                // 执行回调
                if (resultCallback != null) {
                    resultCallback.callback(type, exist, responseOBJ);
                    resultCallback = null;
                }
                // 移除timeoutTask
                if (handler != null && timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                    timeoutTask = null;
                }
            }
        };
        // With a handler the work runs later on the handler's thread; without one it runs at once
        // on the caller's thread.
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }
};
