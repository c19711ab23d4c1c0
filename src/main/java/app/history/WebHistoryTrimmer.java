/*
 * Implements Function1 to run one fixed operation on the object passed to invoke, chosen by kind
 * and driven by the stored long. Kind 0 deletes history rows newer than that value, kind 1 sets
 * the database's maximum size, and any other kind sets its page size.
 */
package app.history;

import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class WebHistoryTrimmer implements Function1 {
    public final int kind;
    public final long timestamp;

    public WebHistoryTrimmer(long timestamp, int kind) {
        this.kind = kind;
        this.timestamp = timestamp;
    }

    /**
     * Kind 0 expects a SQLiteConnection and every other kind a SupportSQLiteDatabase. Any other
     * object fails the cast with ClassCastException.
     */
    @Override // Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        long timestamp = this.timestamp;
        // kind 选择要执行的操作
        switch (kind) {
            case 0:
                SQLiteConnection sqlDatabase = (SQLiteConnection) obj;
                SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM WebHistory WHERE timestamp > ?");
                try {
                    // Index 1 fills the single placeholder. With timestamp 1000, a row stamped
                    // 1001 is deleted and a row stamped 1000 stays.
                    statement.bindLong(1, timestamp);
                    statement.step();
                } finally {
                    // Runs even when binding or stepping throws, so the statement is always
                    // closed.
                    statement.close();
                }
                return null;
            case 1:
                return ((SupportSQLiteDatabase) obj).setMaximumSize(timestamp);
            default:
                ((SupportSQLiteDatabase) obj).setPageSize(timestamp);
                return null;
        }
    }
}
