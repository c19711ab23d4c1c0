package app.videohistory.db;

/**
 * Video history DAO state; {@link #first} is the database the queries run on.
 */
public final class ValuePair {

    /**
     * Stored as Object. Callers cast it to VideoHistoryDatabase_Impl before querying.
     */
    public Object first;
    public Object second;

    public ValuePair() {

    }
}
