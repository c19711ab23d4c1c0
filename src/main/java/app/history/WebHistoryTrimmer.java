package app.history;

import app.database.SupportDatabase;
import app.function.QueryFunction;

import app.sqlite.SqlDatabase;
import app.sqlite.SqlStatement;

public final class WebHistoryTrimmer implements QueryFunction {
    public final int kind;
    public final long timestamp;

    public WebHistoryTrimmer(long timestamp, int kind) {
        this.kind = kind;
        this.timestamp = timestamp;
    }

    /**
     * Kind 0 expects a SqlDatabase and every other kind a SupportDatabase. Any other object fails
     * the cast with ClassCastException.
     */
    @Override // QueryFunction
    public final Object apply(Object obj) {
        int kind = this.kind;
        long timestamp = this.timestamp;
        // kind 选择要执行的操作
        switch (kind) {
            case 0:
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                // The comparison is strictly greater, so rows stamped exactly at timestamp are
                // kept.
                SqlStatement statement = sqlDatabase.prepare("DELETE FROM WebHistory WHERE timestamp > ?");
                try {
                    statement.bindLong(1, timestamp);
                    statement.execute();
                } finally {
                    statement.close();
                }
                return null;
            case 1:
                return androidx.room.support.f_2.a_2.d(timestamp, (SupportDatabase) obj);
            default:
                return androidx.room.support.f_2.a_2.k(timestamp, (SupportDatabase) obj);
        }
    }
}
