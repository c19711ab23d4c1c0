/*
 * Function with two modes. Mode 0 runs a prepared SQLiteConnection statement: the string bitmap is
 * bound as parameter 1 and each Integer in an ArrayList as the next parameters, in order. Any
 * other mode calls SupportSQLiteDatabase.delete with switching as the table, bitmap as the where
 * clause and onRab as the argument array, and returns the number of deleted rows.
 */
package app.mivavex.db;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SqlStatementAction implements Function1 {
    public final String switching;
    public final int intentData;
    public final String bitmap;
    public final Object onRab;

    public SqlStatementAction(String str, String str2, int i2, Object obj) {
        this.intentData = i2;
        this.switching = str;
        this.bitmap = str2;
        this.onRab = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.intentData) {
            case 0:
                SQLiteStatement sqlStatementA = ((SQLiteConnection)obj).prepare(this.switching);
                try {
                    final String str = this.bitmap;
                    // A null string binds SQL NULL rather than being skipped, so the parameter
                    // positions stay fixed.
                    if (str == null) {
                        sqlStatementA.bindNull(1);
                    } else {
                        sqlStatementA.bindText(1, str);
                    }
                    // The list values are bound from the second parameter on
                    int i2 = 2;
                    // The SQL needs one placeholder plus one per list element; for example, the
                    // list [4, 7] binds 4 to ?2 and 7 to ?3.
                    for (Integer numValueOf : (ArrayList<Integer>) this.onRab) {
                        if (numValueOf == null) {
                            sqlStatementA.bindNull(i2);
                        } else {
                            sqlStatementA.bindLong(i2, numValueOf.intValue());
                        }
                        i2++;
                    }
                    // The statement is stepped once, so it is meant for writes, and the mode
                    // returns null.
                    sqlStatementA.step();
                    return null;
                } finally {
                    // Closing in finally releases the statement even when a bind or step throws.
                    sqlStatementA.close();
                }
            default:
                return ((SupportSQLiteDatabase) obj).delete(this.switching, this.bitmap, (Object[]) this.onRab);
        }
    }
}
