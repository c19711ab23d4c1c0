/*
 * Row of the HomeCollection table; a new item starts with its URL and the current time as
 * timestamp.
 */
package app.collection.db;

public final class HomeCollectionItem {

    public int id;
    public String title;
    public String url;
    public long timestamp;
    public String icon;
    public String color;

    public HomeCollectionItem(String url) {
        this.url = url;
        timestamp = System.currentTimeMillis();
    }
}
