/*
 * Room migration that adds a single column, with the statement picked by a selector fixed at
 * construction: 0 adds a nullable groupName to MivaVex, 1 adds a canEdit flag to SearchEngine, and
 * any other value adds that flag to UserAgent.
 */
package app.mivavex.db;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AddColumnMigration extends Migration {
    public final int target;

    /**
     * i and i2 are the start and end schema versions passed to Migration, and i3 selects the ALTER
     * statement.
     */
    public AddColumnMigration(int i, int i2, int i3) {
        super(i, i2);
        this.target = i3;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase supportSqliteDatabase) {
        switch (this.target) {
            case 0:
                supportSqliteDatabase.execSQL("ALTER TABLE MivaVex ADD COLUMN groupName TEXT");
                break;
            case 1:
                supportSqliteDatabase.execSQL("ALTER TABLE SearchEngine ADD COLUMN canEdit INTEGER NOT NULL DEFAULT 0");
                break;
            default:
                supportSqliteDatabase.execSQL("ALTER TABLE UserAgent ADD COLUMN canEdit INTEGER NOT NULL DEFAULT 0");
                break;
        }
    }
}
