/*
 * Mutable record for one saved web page, with its title, URL, group, icon and color strings, plus
 * a UI selection flag.
 */
package app.mivavex.db;

public final class CollectionEntry {
    /** ID */
    public int id;
    /** 网页标题 */
    public String title;
    /** 网页URL */
    public String url;
    /** 添加时间 */
    public long timestamp;

    /** 选中状态 */
    public boolean checked = false;
    /** 分组 */
    public String groupName;

    /** 图标 */
    public String icon;
    /** 颜色 */
    public String color;

    /**
     * The timestamp is wall-clock milliseconds at construction, id stays 0 until assigned, and
     * checked starts false.
     */
    public CollectionEntry(String url) {
        this.url = url;
        this.timestamp = System.currentTimeMillis();
    }
}
