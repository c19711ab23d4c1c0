package app.history;

/**
 * 浏览历史记录条目
 */
public final class HistoryItem {

    /**
     * Url
     */
    public final String url;
    /**
     * TITLE
     */
    public String title;
    /**
     * 图标
     */
    public String icon;
    /**
     * 颜色
     */
    public String color;
    /**
     * 添加时间戳
     */
    public long timestamp;
    public int id;

    public HistoryItem(String url) {
        this.url = url;
        // Set to milliseconds since the epoch at construction. id starts at 0.
        this.timestamp = System.currentTimeMillis();
    }


}
