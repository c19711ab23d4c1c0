/*
 * Holds one video history row. videoUrl is fixed at construction and is the table's primary key,
 * other fields stay mutable, and timestamp starts at the creation time in epoch milliseconds.
 */
package app.videohistory.db;

public final class VideoHistoryItem {

    public final String videoUrl;

    /**
     * 视频标题
     */
    public String title;
    /**
     * 视频播放链接所在的网页链接
     */
    public String iFrameUrl;
    /**
     * mainFrameUrl 通常指主框架（main frame）的 URL。
     * 在浏览器或网页开发中，mainFrameUrl 用于获取或设置当前加载的主文档（即主页面）的 URL。
     * 主框架是用户在浏览器中直接看到的页面，而子框架（iframe）是嵌套在主框架中的页面。
     */
    public String mainFrameUrl;
    public String userAgent;
    public long timestamp;
    public String icon;
    public String color;

    public VideoHistoryItem(String videoUrl) {
        this.videoUrl = videoUrl;
        this.timestamp = System.currentTimeMillis();
    }
}
