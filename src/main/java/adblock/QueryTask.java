/*
 * Performs single database operations on several app tables: an existence check, lookups by url,
 * substring searches, deletes, a WebBlack row count and running a raw SQL string. The kind fixed
 * at construction chooses the branch, and the one string argument feeds every placeholder of that
 * branch's statement. Apart from kind 12, each branch prepares a statement on the passed
 * SQLiteConnection, binds, steps, copies rows into entity objects and closes the statement in a
 * finally block, so it is released even when binding or reading throws. An instance holds no other
 * state, so each invocation repeats the same operation.
 */
package adblock;

import kotlin.jvm.functions.Function1;

import app.mivavex.db.CollectionEntry;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import videocollection.VideoCollectionItem;

import app.videohistory.db.VideoHistoryItem;

import app.collection.db.HomeCollectionItem;

import app.history.HistoryItem;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;

/**
 * Runs one fixed statement chosen by kind and returns its result boxed as Object. The caller must
 * know the kind to cast the result: Boolean for 0, a single item or null for 1, 6 and 10, an
 * ArrayList for 3, 5, 8 and 9, null for the deletes and for 12, and Integer for the default.
 */
public final class QueryTask implements Function1 {
   /**
    * Bound as text to every placeholder of the chosen statement. For kind 12 it is instead run as
    * a whole SQL statement.
    */
   public final String argument;
   /**
    * 0 to 13 pick a fixed statement. Any other value counts WebBlack rows.
    */
   public final int kind;

   /**
    * The argument comes first and the kind second, which is the reverse of the field order.
    */
   public QueryTask(String arg, int i1) {
      this.kind = i1;
      this.argument = arg;
   }

   /**
    * A return inside a try is evaluated before the finally closes the statement, so every value is
    * read out while the statement is still open.
    */
   @Override
   public final Object invoke(Object input) {
      // kind selects the statement; argument is bound to every placeholder
      switch (this.kind) {
         case 0:
            {
               // SELECT EXISTS yields exactly one row holding 0 or 1, whether or not a row
               // matches.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("SELECT EXISTS(SELECT * FROM AdHost WHERE webHost = ?)");
               String argument = this.argument;
               try {
                  // A bound NULL never satisfies webHost = ?, since comparing with NULL is not
                  // true in SQL, so a null argument gives false.
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  // For example, a stored host equal to the argument makes EXISTS return 1, which
                  // gives true. The false on a missing row is a fallback that the EXISTS form does
                  // not reach.
                  return statement.step() ? (int) statement.getLong(0) != 0 : false;
               } finally {
                  statement.close();
               }
            }
         case 1:
            {
               // Takes the first matching row only. With no ORDER BY, which row comes first when
               // several share the url is not specified.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("SELECT * FROM VideoCollection WHERE videoUrl = ? LIMIT 1");
               String argument = this.argument;
               VideoCollectionItem item = null;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  // Indexes are resolved by name once, before stepping, so the column order of
                  // SELECT * does not matter. A missing column makes the lookup throw before any
                  // row is read.
                  int videoUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "videoUrl");
                  int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                  int iFrameUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iFrameUrl");
                  int mainFrameUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mainFrameUrl");
                  int userAgentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userAgent");
                  int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                  if (statement.step()) {
                     String videoUrl = statement.isNull(videoUrlIndex) ? null : statement.getText(videoUrlIndex);
                     // The item is built from videoUrl alone, and the remaining fields are
                     // assigned one by one from the same row.
                     item = new VideoCollectionItem(videoUrl);
                     if (statement.isNull(titleIndex)) {
                        item.title = null;
                     } else {
                        item.title = statement.getText(titleIndex);
                     }
                     if (statement.isNull(iFrameUrlIndex)) {
                        item.iFrameUrl = null;
                     } else {
                        item.iFrameUrl = statement.getText(iFrameUrlIndex);
                     }
                     if (statement.isNull(mainFrameUrlIndex)) {
                        item.mainFrameUrl = null;
                     } else {
                        item.mainFrameUrl = statement.getText(mainFrameUrlIndex);
                     }
                     if (statement.isNull(userAgentIndex)) {
                        item.userAgent = null;
                     } else {
                        item.userAgent = statement.getText(userAgentIndex);
                     }
                     // Read without a null check. SQLite reports a NULL integer column as 0.
                     item.timestamp = statement.getLong(timestampIndex);
                  }
               } finally {
                  statement.close();
               }
               // Stays null when step() found no row.
               return item;
            }
         case 2:
            {
               // Removes every row with that videoUrl. The single step() runs the delete, and the
               // number of rows removed is not returned.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("DELETE FROM VideoCollection WHERE videoUrl = ?");
               String argument = this.argument;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  statement.step();
               } finally {
                  statement.close();
               }
               return null;
            }
         case 3:
            {
               // The same argument fills all three patterns. For example, "news" becomes '%news%'
               // and matches a title such as "Daily News Clip", because SQLite's LIKE ignores
               // ASCII case by default. A null argument makes each pattern NULL, so nothing
               // matches. A % or _ inside the argument also acts as a wildcard.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("SELECT * FROM VideoCollection WHERE title LIKE '%' || ? || '%' OR mainFrameUrl LIKE '%' || ? || '%' OR iFrameUrl LIKE '%' || ? || '%' ORDER BY timestamp DESC");
               String argument = this.argument;
               ArrayList<VideoCollectionItem> list;
               try {
                  if (argument == null) {
                     // Each placeholder is numbered separately, so the same value is bound three
                     // times.
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  if (argument == null) {
                     statement.bindNull(2);
                  } else {
                     statement.bindText(2, argument);
                  }
                  if (argument == null) {
                     statement.bindNull(3);
                  } else {
                     statement.bindText(3, argument);
                  }
                  int videoUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "videoUrl");
                  int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                  int iFrameUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iFrameUrl");
                  int mainFrameUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mainFrameUrl");
                  int userAgentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userAgent");
                  int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                  // The list is created before stepping, so a search with no match returns an
                  // empty list rather than null.
                  list = new ArrayList<>();
                  // Rows arrive newest first, following ORDER BY timestamp DESC.
                  while (statement.step()) {
                     String videoUrl = statement.isNull(videoUrlIndex) ? null : statement.getText(videoUrlIndex);
                     VideoCollectionItem item = new VideoCollectionItem(videoUrl);
                     if (statement.isNull(titleIndex)) {
                        item.title = null;
                     } else {
                        item.title = statement.getText(titleIndex);
                     }
                     if (statement.isNull(iFrameUrlIndex)) {
                        item.iFrameUrl = null;
                     } else {
                        item.iFrameUrl = statement.getText(iFrameUrlIndex);
                     }
                     if (statement.isNull(mainFrameUrlIndex)) {
                        item.mainFrameUrl = null;
                     } else {
                        item.mainFrameUrl = statement.getText(mainFrameUrlIndex);
                     }
                     if (statement.isNull(userAgentIndex)) {
                        item.userAgent = null;
                     } else {
                        item.userAgent = statement.getText(userAgentIndex);
                     }
                     item.timestamp = statement.getLong(timestampIndex);
                     list.add(item);
                  }
               } finally {
                  statement.close();
               }
               return list;
            }
         case 4:
            {
               // Same shape as the VideoCollection delete, but on VideoHistory.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("DELETE FROM VideoHistory WHERE videoUrl = ?");
               String argument = this.argument;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  statement.step();
               } finally {
                  statement.close();
               }
               return null;
            }
         case 5:
            {
               // Same three-pattern search as kind 3, run against VideoHistory.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("SELECT * FROM VideoHistory WHERE title LIKE '%' || ? || '%' OR mainFrameUrl LIKE '%' || ? || '%' OR iFrameUrl LIKE '%' || ? || '%' ORDER BY timestamp DESC");
               String argument = this.argument;
               ArrayList<VideoHistoryItem> list;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  if (argument == null) {
                     statement.bindNull(2);
                  } else {
                     statement.bindText(2, argument);
                  }
                  if (argument == null) {
                     statement.bindNull(3);
                  } else {
                     statement.bindText(3, argument);
                  }
                  int videoUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "videoUrl");
                  int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                  int iFrameUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "iFrameUrl");
                  int mainFrameUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mainFrameUrl");
                  int userAgentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userAgent");
                  int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                  // VideoHistory rows also carry icon and color, which are resolved by name like
                  // the rest.
                  int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
                  int colorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "color");
                  list = new ArrayList<>();
                  while (statement.step()) {
                     String videoUrl = statement.isNull(videoUrlIndex) ? null : statement.getText(videoUrlIndex);
                     VideoHistoryItem item = new VideoHistoryItem(videoUrl);
                     if (statement.isNull(titleIndex)) {
                        item.title = null;
                     } else {
                        item.title = statement.getText(titleIndex);
                     }
                     if (statement.isNull(iFrameUrlIndex)) {
                        item.iFrameUrl = null;
                     } else {
                        item.iFrameUrl = statement.getText(iFrameUrlIndex);
                     }
                     if (statement.isNull(mainFrameUrlIndex)) {
                        item.mainFrameUrl = null;
                     } else {
                        item.mainFrameUrl = statement.getText(mainFrameUrlIndex);
                     }
                     if (statement.isNull(userAgentIndex)) {
                        item.userAgent = null;
                     } else {
                        item.userAgent = statement.getText(userAgentIndex);
                     }
                     // Read without a null check, so a NULL timestamp becomes 0.
                     item.timestamp = statement.getLong(timestampIndex);
                     if (statement.isNull(iconIndex)) {
                        item.icon = null;
                     } else {
                        item.icon = statement.getText(iconIndex);
                     }
                     if (statement.isNull(colorIndex)) {
                        item.color = null;
                     } else {
                        item.color = statement.getText(colorIndex);
                     }
                     // Order in the list matches the newest-first order of the query.
                     list.add(item);
                  }
               } finally {
                  statement.close();
               }
               return list;
            }
         case 6:
            {
               // At most one MivaVex row for this url. The entry stays null when none
               // matches.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("SELECT * FROM MivaVex WHERE url = ? LIMIT 1");
               // Applies to the lookup below: a null argument matches no url, so the entry stays
               // null.
               String argument = this.argument;
               CollectionEntry entry = null;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  // Resolved before step(), so a table without groupName throws even when no row
                  // would match.
                  int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                  int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                  int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                  int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                  int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
                  int colorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "color");
                  int groupNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupName");
                  if (statement.step()) {
                     String url = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                     entry = new CollectionEntry(url);
                     // Narrowed to int, so only the low 32 bits are kept. For example, a stored
                     // 4294967297 becomes 1.
                     entry.id = (int) statement.getLong(idIndex);
                     if (statement.isNull(titleIndex)) {
                        entry.title = null;
                     } else {
                        entry.title = statement.getText(titleIndex);
                     }
                     // No null check, so a NULL timestamp reads as 0.
                     entry.timestamp = statement.getLong(timestampIndex);
                     if (statement.isNull(iconIndex)) {
                        entry.icon = null;
                     } else {
                        entry.icon = statement.getText(iconIndex);
                     }
                     if (statement.isNull(colorIndex)) {
                        entry.color = null;
                     } else {
                        entry.color = statement.getText(colorIndex);
                     }
                     if (statement.isNull(groupNameIndex)) {
                        entry.groupName = null;
                     } else {
                        entry.groupName = statement.getText(groupNameIndex);
                     }
                  }
               } finally {
                  statement.close();
               }
               return entry;
            }
         case 7:
            {
               // Deletes every MivaVex row with this url. A null argument deletes nothing.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("DELETE FROM MivaVex WHERE url = ?");
               String argument = this.argument;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  statement.step();
               } finally {
                  statement.close();
               }
               return null;
            }
         case 8:
            {
               // Two patterns, on title and url. A row matching either one is returned once,
               // newest first.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("SELECT * FROM MivaVex WHERE title LIKE '%' || ? || '%' OR url LIKE '%' || ? || '%' ORDER BY timestamp DESC");
               String argument = this.argument;
               ArrayList<CollectionEntry> list;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  // The second placeholder needs its own bind even though it holds the same value.
                  if (argument == null) {
                     statement.bindNull(2);
                  } else {
                     statement.bindText(2, argument);
                  }
                  int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                  int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                  int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                  int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                  int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
                  int colorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "color");
                  int groupNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupName");
                  // Empty, not null, when nothing matches.
                  list = new ArrayList<>();
                  while (statement.step()) {
                     String url = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                     CollectionEntry entry = new CollectionEntry(url);
                     // Same 32-bit narrowing as in the single-row MivaVex lookup.
                     entry.id = (int) statement.getLong(idIndex);
                     if (statement.isNull(titleIndex)) {
                        entry.title = null;
                     } else {
                        entry.title = statement.getText(titleIndex);
                     }
                     entry.timestamp = statement.getLong(timestampIndex);
                     if (statement.isNull(iconIndex)) {
                        entry.icon = null;
                     } else {
                        entry.icon = statement.getText(iconIndex);
                     }
                     if (statement.isNull(colorIndex)) {
                        entry.color = null;
                     } else {
                        entry.color = statement.getText(colorIndex);
                     }
                     if (statement.isNull(groupNameIndex)) {
                        entry.groupName = null;
                     } else {
                        entry.groupName = statement.getText(groupNameIndex);
                     }
                     list.add(entry);
                  }
               } finally {
                  statement.close();
               }
               return list;
            }
         case 9:
            {
               // Same title-or-url search as kind 8, run against WebHistory, whose rows have no
               // groupName.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("SELECT * FROM WebHistory WHERE title LIKE '%' || ? || '%' OR url LIKE '%' || ? || '%' ORDER BY timestamp DESC");
               String argument = this.argument;
               ArrayList<HistoryItem> list;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  if (argument == null) {
                     statement.bindNull(2);
                  } else {
                     statement.bindText(2, argument);
                  }
                  // Resolved once by name and reused for every row below.
                  int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                  int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                  int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                  int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                  int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
                  int colorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "color");
                  list = new ArrayList<>();
                  while (statement.step()) {
                     // Each HistoryItem is built from its url first, and the other fields are set
                     // afterwards.
                     String url = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                     HistoryItem item = new HistoryItem(url);
                     // Narrowed to int as in the MivaVex mapping.
                     item.id = (int) statement.getLong(idIndex);
                     if (statement.isNull(titleIndex)) {
                        item.title = null;
                     } else {
                        item.title = statement.getText(titleIndex);
                     }
                     // A NULL timestamp reads as 0 here.
                     item.timestamp = statement.getLong(timestampIndex);
                     if (statement.isNull(iconIndex)) {
                        item.icon = null;
                     } else {
                        item.icon = statement.getText(iconIndex);
                     }
                     if (statement.isNull(colorIndex)) {
                        item.color = null;
                     } else {
                        item.color = statement.getText(colorIndex);
                     }
                     list.add(item);
                  }
               } finally {
                  statement.close();
               }
               return list;
            }
         case 10:
            {
               // Single-row lookup as for MivaVex, but on HomeCollection and without
               // groupName. The item stays null when no row matches.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("SELECT * FROM HomeCollection WHERE url = ? LIMIT 1");
               String argument = this.argument;
               HomeCollectionItem item = null;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  // These six names must all exist in HomeCollection or the lookup throws before
                  // step().
                  int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                  int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                  int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                  int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                  int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
                  int colorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "color");
                  if (statement.step()) {
                     String url = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                     item = new HomeCollectionItem(url);
                     // Keeps only the low 32 bits of the stored id.
                     item.id = (int) statement.getLong(idIndex);
                     if (statement.isNull(titleIndex)) {
                        item.title = null;
                     } else {
                        item.title = statement.getText(titleIndex);
                     }
                     // Read without a null check, so NULL becomes 0.
                     item.timestamp = statement.getLong(timestampIndex);
                     if (statement.isNull(iconIndex)) {
                        item.icon = null;
                     } else {
                        item.icon = statement.getText(iconIndex);
                     }
                     if (statement.isNull(colorIndex)) {
                        item.color = null;
                     } else {
                        item.color = statement.getText(colorIndex);
                     }
                  }
               } finally {
                  statement.close();
               }
               return item;
            }
         case 11:
            {
               // Deletes every HomeCollection row with that url. A null argument matches no row.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("DELETE FROM HomeCollection WHERE url = ?");
               String argument = this.argument;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  // One step() runs the delete to completion, and no count of removed rows is
                  // reported.
                  statement.step();
               } finally {
                  statement.close();
               }
               return null;
            }
         case 12:
            // Only this kind treats input as a SupportSQLiteDatabase. Every other kind casts input
            // to SQLiteConnection, so a mismatched input type for the kind throws
            // ClassCastException.
            ((SupportSQLiteDatabase) input).execSQL(this.argument);
            // The argument was run as a complete SQL statement rather than bound as a value, and
            // nothing is reported back.
            return null;
         case 13:
            {
               // Removes every WebBlack row for this host. A null argument matches no row.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("DELETE FROM WebBlack WHERE webHost = ?");
               String argument = this.argument;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  statement.step();
               } finally {
                  statement.close();
               }
               return null;
            }
         default:
            {
               // COUNT(*) always yields one row, so the 0 fallback on a missing row is not reached
               // by this query.
               SQLiteStatement statement = ((SQLiteConnection) input).prepare("SELECT COUNT(*) FROM WebBlack WHERE webHost = ?");
               String argument = this.argument;
               try {
                  if (argument == null) {
                     statement.bindNull(1);
                  } else {
                     statement.bindText(1, argument);
                  }
                  // For example, two WebBlack rows with the argument as webHost give 2. The count
                  // is narrowed to int and returned boxed.
                  return statement.step() ? (int) statement.getLong(0) : 0;
               } finally {
                  statement.close();
               }
            }
      }
   }
}
