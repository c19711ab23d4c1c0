/*
 * Row model that mirrors the UserAgent columns. timestamp defaults to the creation time in
 * milliseconds, and canEdit is fixed at construction.
 */
package app.useragent.db;

public final class UserAgentItem {

    public int id;
    public String title;
    public String value;
    public long timestamp = System.currentTimeMillis();
    public final boolean canEdit;

    public UserAgentItem(boolean editable) {
        canEdit = editable;
    }

}
