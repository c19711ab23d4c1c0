package app.mivavex.db;

import app.functions.QueryFunction;

import app.history.HistoryItem;
import app.sqlite.SqlDatabase;
import app.sqlite.SqlStatement;

import androidx.room.util.r_2;

import java.util.ArrayList;

import app.sqlite.support.SupportSqliteDatabase;

/**
 * command picks the statement. intentData is a row id for the deletes and a row offset for the
 * history page query.
 */
public final class WebDbOperation implements QueryFunction {
    public final int command;
    public final int intentData;

    /**
     * The order differs from the fields: i is the id or offset, and i2 is the command.
     */
    public WebDbOperation(int i, int i2) {
        this.command = i2;
        this.intentData = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.command) {
            case 0:
                SqlStatement sqlStatementA = ((SqlDatabase)obj).compileStatement("DELETE FROM MivaVex WHERE id = ?");
                try {
                    sqlStatementA.bindLong(1, (long) this.intentData);
                    sqlStatementA.step();
                    return null;
                } finally {
                    sqlStatementA.close();
                }
            case 1:
                SqlStatement sqlStatementA2 = ((SqlDatabase)obj).compileStatement("DELETE FROM WebHistory WHERE id = ?");
                try {
                    sqlStatementA2.bindLong(1, (long) this.intentData);
                    sqlStatementA2.step();
                    return null;
                } finally {
                    sqlStatementA2.close();
                }
            case 2:
                // Returns a page of 50 history rows, newest first. With intentData 100, for
                // example, it returns rows 101 to 150.
                SqlStatement sqlStatementA3 = ((SqlDatabase)obj).compileStatement("SELECT * FROM WebHistory ORDER BY timestamp DESC LIMIT ? OFFSET ?");
                try {
                    sqlStatementA3.bindLong(1, 50L);
                    sqlStatementA3.bindLong(2, (long) this.intentData);
                    int iD = r_2.d(sqlStatementA3, "id");
                    int iD2 = r_2.d(sqlStatementA3, "title");
                    int iD3 = r_2.d(sqlStatementA3, "url");
                    int iD4 = r_2.d(sqlStatementA3, "timestamp");
                    int iD5 = r_2.d(sqlStatementA3, "icon");
                    int iD6 = r_2.d(sqlStatementA3, "color");
                    ArrayList arrayList = new ArrayList();
                    while (sqlStatementA3.step()) {
                        // Nullable text columns are checked first, so SQL NULL becomes a Java
                        // null.
                        HistoryItem record = new HistoryItem(sqlStatementA3.isNull(iD3) ? null : sqlStatementA3.getString(iD3));
                        // Stores the row id in visitCount, narrowed from long to int.
                        record.visitCount = (int) sqlStatementA3.getLong(iD);
                        record.title = sqlStatementA3.isNull(iD2) ? null : sqlStatementA3.getString(iD2);
                        record.timestamp = sqlStatementA3.getLong(iD4);
                        record.icon = sqlStatementA3.isNull(iD5) ? null : sqlStatementA3.getString(iD5);
                        if (sqlStatementA3.isNull(iD6)) {
                            record.color = null;
                        } else {
                            record.color = sqlStatementA3.getString(iD6);
                        }
                        arrayList.add(record);
                    }
                    // Closes the statement here on success and again in the catch block before
                    // rethrowing, so it is released either way.
                    sqlStatementA3.close();
                    return arrayList;
                } catch (Throwable th) {
                    sqlStatementA3.close();
                    throw th;
                }
            case 3:
                return androidx.room.support.f_2.a_2.n(this.intentData, (SupportSqliteDatabase) obj);
            case 4:
                return androidx.room.support.f_2.a_2.q(this.intentData, (SupportSqliteDatabase) obj);
            case 5:
                return androidx.room.support.f_2.a_2.t(this.intentData, (SupportSqliteDatabase) obj);
            case 6:
                SqlStatement sqlStatementA4 = ((SqlDatabase)obj).compileStatement("DELETE FROM SearchEngine WHERE id = ?");
                try {
                    sqlStatementA4.bindLong(1, (long) this.intentData);
                    sqlStatementA4.step();
                    // Like the other deletes, deleting an id that does not exist changes nothing
                    // and still returns null.
                    sqlStatementA4.close();
                    return null;
                } catch (Throwable th) {
                    sqlStatementA4.close();
                    throw th;
                }
            // Every command other than 0 to 6 deletes from UserAgent.
            default:
                SqlStatement sqlStatementA5 = ((SqlDatabase)obj).compileStatement("DELETE FROM UserAgent WHERE id = ?");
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
