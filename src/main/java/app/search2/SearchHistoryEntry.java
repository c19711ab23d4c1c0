/*
 * Search history record: a fixed title and a mutable timestamp that starts at creation time in
 * epoch milliseconds.
 */
package app.search2;

public final class SearchHistoryEntry {

    public final String title;
    public long timestamp;

    public SearchHistoryEntry(String title) {
        this.title = title;
        this.timestamp = System.currentTimeMillis();
    }
}
