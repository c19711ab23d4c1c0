/*
 * Function that applies one database command to a single int value, with the command fixed at
 * construction. Commands 0, 1, 6 and the default delete one row by id from MivaVex, WebHistory,
 * SearchEngine or UserAgent, using a SQLiteConnection. Command 2 reads one page of WebHistory into
 * HistoryItem objects. Commands 3 to 5 set the version, check for an upgrade or set the statement
 * cache size on a SupportSQLiteDatabase. The object passed to invoke must therefore match the
 * command's type, or the cast fails.
 */
package app.mivavex.db;

import kotlin.jvm.functions.Function1;

import app.history.HistoryItem;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class WebDbOperation implements Function1 {
    public final int command;
    public final int intentData;

    /**
     * The first argument is the value and the second the command, so new WebDbOperation(5, 1)
     * deletes WebHistory row 5.
     */
    public WebDbOperation(int i, int i2) {
        this.command = i2;
        this.intentData = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.command) {
            case 0:
                // Deleting an id that has no row changes nothing and raises no error.
                SQLiteStatement sqlStatementA = ((SQLiteConnection)obj).prepare("DELETE FROM MivaVex WHERE id = ?");
                try {
                    sqlStatementA.bindLong(1, (long) this.intentData);
                    sqlStatementA.step();
                    return null;
                } finally {
                    sqlStatementA.close();
                }
            case 1:
                SQLiteStatement sqlStatementA2 = ((SQLiteConnection)obj).prepare("DELETE FROM WebHistory WHERE id = ?");
                try {
                    sqlStatementA2.bindLong(1, (long) this.intentData);
                    sqlStatementA2.step();
                    return null;
                } finally {
                    sqlStatementA2.close();
                }
            case 2:
                // Sorts newest first and pages with LIMIT and OFFSET.
                SQLiteStatement sqlStatementA3 = ((SQLiteConnection)obj).prepare("SELECT * FROM WebHistory ORDER BY timestamp DESC LIMIT ? OFFSET ?");
                try {
                    // The page size is fixed at 50, and intentData is a row offset, not a page
                    // number, so 100 returns the 101st to 150th newest rows.
                    sqlStatementA3.bindLong(1, 50L);
                    sqlStatementA3.bindLong(2, (long) this.intentData);
                    // Each lookup throws if the query stops returning that column, so the SELECT
                    // must keep all six.
                    int iD = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementA3, "id");
                    int iD2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementA3, "title");
                    int iD3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementA3, "url");
                    int iD4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementA3, "timestamp");
                    int iD5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementA3, "icon");
                    int iD6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqlStatementA3, "color");
                    ArrayList arrayList = new ArrayList();
                    // step returns false after the last row, so an empty table gives an empty list
                    // rather than null.
                    while (sqlStatementA3.step()) {
                        // The URL goes to the constructor, and a NULL url column becomes a null
                        // URL.
                        HistoryItem record = new HistoryItem(sqlStatementA3.isNull(iD3) ? null : sqlStatementA3.getText(iD3));
                        // The row id is narrowed from long to int.
                        record.id = (int) sqlStatementA3.getLong(iD);
                        record.title = sqlStatementA3.isNull(iD2) ? null : sqlStatementA3.getText(iD2);
                        record.timestamp = sqlStatementA3.getLong(iD4);
                        record.icon = sqlStatementA3.isNull(iD5) ? null : sqlStatementA3.getText(iD5);
                        if (sqlStatementA3.isNull(iD6)) {
                            record.color = null;
                        } else {
                            record.color = sqlStatementA3.getText(iD6);
                        }
                        arrayList.add(record);
                    }
                    // The statement is closed on both the success and the error path, and the
                    // error is rethrown after closing.
                    sqlStatementA3.close();
                    return arrayList;
                } catch (Throwable th) {
                    sqlStatementA3.close();
                    throw th;
                }
            case 3:
                ((SupportSQLiteDatabase) obj).setVersion(this.intentData);
                return null;
            case 4:
                // Returns a Boolean that is true when intentData is greater than the database's
                // current version.
                return ((SupportSQLiteDatabase) obj).needUpgrade(this.intentData);
            case 5:
                ((SupportSQLiteDatabase) obj).setMaxSqlCacheSize(this.intentData);
                return null;
            case 6:
                SQLiteStatement sqlStatementA4 = ((SQLiteConnection)obj).prepare("DELETE FROM SearchEngine WHERE id = ?");
                try {
                    sqlStatementA4.bindLong(1, (long) this.intentData);
                    sqlStatementA4.step();
                    sqlStatementA4.close();
                    return null;
                } catch (Throwable th) {
                    sqlStatementA4.close();
                    throw th;
                }
            // Covers command 7 and every other value outside 0 to 6, including negative values.
            default:
                SQLiteStatement sqlStatementA5 = ((SQLiteConnection)obj).prepare("DELETE FROM UserAgent WHERE id = ?");
                try {
                    sqlStatementA5.bindLong(1, (long) this.intentData);
                    sqlStatementA5.step();
                    sqlStatementA5.close();
                    return null;
                } catch (Throwable th) {
                    sqlStatementA5.close();
                    throw th;
                }
        }
    }
}
