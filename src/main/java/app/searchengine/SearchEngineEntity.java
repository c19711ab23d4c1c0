package app.searchengine;

/**
 * One row of the SearchEngine table (id, title, url, timestamp, icon, canEdit). Built-in engines
 * pass false to the constructor, engines added by the user pass true.
 */
public final class SearchEngineEntity {

    public int id;
    public String title;
    public String url;
    public String icon;
    /**
     * Defaults to creation time in milliseconds; the list is ordered by it, oldest first.
     */
    public long timestamp = System.currentTimeMillis();
    public final boolean canEdit;

    public SearchEngineEntity(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
