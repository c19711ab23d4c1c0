package adblock;

import androidx.room.EntityUpsertAdapter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.history.FileSession;
import app.search2.SessionInfo;
import app.searchengine.SearchEngineDao;
import app.useragent.db.UserAgentRepository;
import app.videohistory.db.ValuePair;
import app.webblack.ScrollListener;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The write bodies that callers hand to DBUtil.performBlocking (in a transaction). kind picks the
 * DAO and entity: 0 inserts a set of ad hosts (AdRuleCache, Iterable of RuleHolder), 1 upserts a
 * video history item (ValuePair), 2 runs the given "... id IN (?,...)" SQL with the id list bound
 * in order, 3 inserts a web history item (FileSession), 4 upserts a search history entry
 * (SessionInfo), 5 upserts a blocked host (webblack ScrollListener), 6 upserts a search engine
 * (SearchEngineDao), any other kind upserts a user agent (UserAgentRepository).
 */
public final class AdHostInsertTransaction implements Function1<SQLiteConnection, Object> {
    public final int kind;
    public final Object dao;
    public final Object entity;

    public AdHostInsertTransaction(Object dao, Object entity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }

    public AdHostInsertTransaction(String sql, List ids, int kind) {
        this.kind = kind;
        this.dao = sql;
        this.entity = ids;
    }

    @Override
    public final Object invoke(SQLiteConnection connection) {
        switch (this.kind) {
            case 0:
                ((InsertAdapter) ((AdRuleCache) dao).counts).insert(connection, (Iterable) entity);
                return null;
            case 1:
                ((EntityUpsertAdapter) ((ValuePair) dao).second).upsert(connection, entity);
                return null;
            case 2:
                SQLiteStatement statement = connection.prepare((String) dao);
                try {
                    int index = 1;
                    for (Object id : (List) entity) {
                        if (id == null) {
                            statement.bindNull(index);
                        } else {
                            statement.bindLong(index, ((Integer) id).intValue());
                        }
                        index++;
                    }
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            case 3:
                ((InsertAdapter) ((FileSession) dao).sessionId).insert(connection, entity);
                return null;
            case 4:
                ((EntityUpsertAdapter) ((SessionInfo) dao).sessionId).upsert(connection, entity);
                return null;
            case 5:
                ((ScrollListener) dao).upsertAdapter.upsert(connection, entity);
                return null;
            case 6:
                ((SearchEngineDao) dao).upsertAdapter.upsert(connection, entity);
                return null;
            default:
                ((EntityUpsertAdapter) ((UserAgentRepository) dao).queryCache).upsert(connection, entity);
                return null;
        }
    }
}
