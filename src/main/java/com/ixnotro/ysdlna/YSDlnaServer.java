/*
 * Drives a native DLNA receiver: loading this class creates the shared singleton, whose
 * constructor loads the dlnalib library, so a missing library fails on first use of the class.
 * start always stops any running server before starting anew under a display name, and
 * onUrlReceived forwards each URL to the static callback.
 */
package com.ixnotro.ysdlna;

/**
 * DLNA服务器类，用于启动和停止DLNA服务
 */
public class YSDlnaServer
{
    /**
     * URL回调接口，用于接收服务器返回的URL
     */
    public interface UrlCallback
    {
        /**
         * 当服务器返回URL时调用
         *
         * @param url 服务器返回的URL
         */
        void onUrlReceived(final String url);
    }

    // Properties
    public static UrlCallback callback;

    // Singleton instance
    public static YSDlnaServer shared = new YSDlnaServer();

    /**
     * 私有构造函数，确保单例模式
     */
    private YSDlnaServer()
    {
        // 加载native库
        System.loadLibrary("dlnalib");
    }

    /**
     * native方法：启动服务器
     */
    private native void n_start(final String friendlyName);

    /**
     * native方法：停止服务器
     */
    private native void n_stop();

    /**
     * 当服务器返回URL时调用，转发给回调接口
     *
     * @param url 服务器返回的URL
     */
    private static void onUrlReceived(final String url)
    {
        // Copies the static field once so a callback cleared between the check and the call cannot
        // cause a NullPointerException.
        UrlCallback callback = YSDlnaServer.callback;
        if (callback != null)
        {
            callback.onUrlReceived(url);
        }
    }

    /**
     * 启动服务器
     *
     * @param friendlyName 服务器的易记名称
     */
    public void start(String friendlyName)
    {
        // 如果服务器已启动，先停止
        this.stop();

        // 启动服务器
        if((friendlyName == null) || friendlyName.isEmpty())
        {
            // A null or empty name is replaced by the default display name.
            friendlyName="示例投屏服务器";
        }
        this.n_start(friendlyName);
    }

    /**
     * 停止服务器
     */
    public void stop()
    {
        // 停止服务器
        this.n_stop();
    }
}
