/*
 * Supplies Room's insert helper with a per-table INSERT statement and the matching parameter
 * bindings for nine entity kinds plus a default. The kind given at construction is the only state.
 * createQuery() returns the SQL for that kind, and bind() writes one entity's fields into the
 * prepared statement by position. EntityInsertAdapter prepares the SQL from createQuery() and
 * calls bind() once for each entity it inserts, so for every kind the two methods must agree on
 * column count and order. Tables with an id column route it through nullif(?, 0), so an id of 0
 * reaches the table as NULL.
 */
package adblock;

import androidx.sqlite.SQLiteStatement;

import videocollection.VideoCollectionItem;

import app.videohistory.db.VideoHistoryItem;

import app.mivavex.db.CollectionEntry;

import app.history.HistoryItem;

import app.collection.db.HomeCollectionItem;

import app.search2.SearchHistoryEntry;

import app.webblack.WebBlackEntity;

import app.searchengine.SearchEngineEntity;

import app.useragent.db.UserAgentItem;

import androidx.room.EntityInsertAdapter;

/**
 * Binds an entity's fields to the insert whose SQL createQuery() returns for the same kind. The
 * bind positions in bind() must match its column list for each kind. Changing one without the other
 * stores values in the wrong columns.
 */
public final class InsertAdapter extends EntityInsertAdapter {
   /**
    * Values 0 to 8 pick a table. Any other value falls to the UserAgent default in both bind() and
    * createQuery().
    */
   public final int kind;

   /**
    * The kind is fixed for the life of the adapter. Both methods read it, so one instance always
    * pairs one SQL text with one binding layout.
    */
   public InsertAdapter(int kind) {
      this.kind = kind;
   }

   /**
    * Fills positions 1 to n in the same order as the column list of the matching query. Nullable
    * text fields go through bindNull, so the column receives SQL NULL instead of a string.
    * Primitive longs and booleans are bound directly. Each cast throws ClassCastException when
    * value is not the entity type that kind expects.
    */
   @Override
   public final void bind(SQLiteStatement statement, Object value) {
      // kind selects the entity type bound to the insert statement from createQuery()
      switch (this.kind) {
         case 0:
            {
               // The holder's ruleId fills the single placeholder of the AdHost insert, which is
               // the webHost column.
               String ruleId = ((RuleHolder) value).ruleId;
               if (ruleId == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, ruleId);
               }
               return;
            }
         case 1:
            {
               // No id is bound for this kind. The six values follow videoUrl, title, iFrameUrl,
               // mainFrameUrl, userAgent, timestamp, matching the six placeholders.
               VideoCollectionItem item = (VideoCollectionItem) value;
               String videoUrl = item.videoUrl;
               if (videoUrl == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, videoUrl);
               }
               String title = item.title;
               if (title == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, title);
               }
               String iFrameUrl = item.iFrameUrl;
               if (iFrameUrl == null) {
                  statement.bindNull(3);
               } else {
                  statement.bindText(3, iFrameUrl);
               }
               String mainFrameUrl = item.mainFrameUrl;
               if (mainFrameUrl == null) {
                  statement.bindNull(4);
               } else {
                  statement.bindText(4, mainFrameUrl);
               }
               String userAgent = item.userAgent;
               if (userAgent == null) {
                  statement.bindNull(5);
               } else {
                  statement.bindText(5, userAgent);
               }
               // timestamp is a primitive long, so it has no null branch.
               statement.bindLong(6, item.timestamp);
               return;
            }
         case 2:
            {
               // The first six positions are laid out as in the VideoCollection branch. icon and
               // color are added at 7 and 8 for the eight-column VideoHistory insert.
               VideoHistoryItem item = (VideoHistoryItem) value;
               String videoUrl = item.videoUrl;
               if (videoUrl == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, videoUrl);
               }
               String title = item.title;
               if (title == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, title);
               }
               String iFrameUrl = item.iFrameUrl;
               if (iFrameUrl == null) {
                  statement.bindNull(3);
               } else {
                  statement.bindText(3, iFrameUrl);
               }
               String mainFrameUrl = item.mainFrameUrl;
               if (mainFrameUrl == null) {
                  statement.bindNull(4);
               } else {
                  statement.bindText(4, mainFrameUrl);
               }
               String userAgent = item.userAgent;
               if (userAgent == null) {
                  statement.bindNull(5);
               } else {
                  statement.bindText(5, userAgent);
               }
               statement.bindLong(6, item.timestamp);
               String icon = item.icon;
               if (icon == null) {
                  statement.bindNull(7);
               } else {
                  statement.bindText(7, icon);
               }
               String color = item.color;
               if (color == null) {
                  statement.bindNull(8);
               } else {
                  statement.bindText(8, color);
               }
               return;
            }
         case 3:
            {
               CollectionEntry entry = (CollectionEntry) value;
               // Goes to the nullif(?, 0) placeholder. For example, id 0 is stored as NULL and id
               // 5 is stored as 5.
               statement.bindLong(1, entry.id);
               String title = entry.title;
               if (title == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, title);
               }
               String url = entry.url;
               if (url == null) {
                  statement.bindNull(3);
               } else {
                  statement.bindText(3, url);
               }
               statement.bindLong(4, entry.timestamp);
               String icon = entry.icon;
               if (icon == null) {
                  statement.bindNull(5);
               } else {
                  statement.bindText(5, icon);
               }
               String color = entry.color;
               if (color == null) {
                  statement.bindNull(6);
               } else {
                  statement.bindText(6, color);
               }
               // groupName at position 7 is the one column this layout has beyond the WebHistory
               // and HomeCollection layouts.
               String groupName = entry.groupName;
               if (groupName == null) {
                  statement.bindNull(7);
               } else {
                  statement.bindText(7, groupName);
               }
               return;
            }
         case 4:
            {
               HistoryItem item = (HistoryItem) value;
               // Same six positions as the MivaVex branch without groupName. id 0 again becomes
               // NULL through nullif.
               statement.bindLong(1, item.id);
               String title = item.title;
               if (title == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, title);
               }
               String url = item.url;
               if (url == null) {
                  statement.bindNull(3);
               } else {
                  statement.bindText(3, url);
               }
               statement.bindLong(4, item.timestamp);
               String icon = item.icon;
               if (icon == null) {
                  statement.bindNull(5);
               } else {
                  statement.bindText(5, icon);
               }
               String color = item.color;
               if (color == null) {
                  statement.bindNull(6);
               } else {
                  statement.bindText(6, color);
               }
               return;
            }
         case 5:
            {
               HomeCollectionItem item = (HomeCollectionItem) value;
               // Identical layout to the WebHistory branch, bound against the HomeCollection
               // insert.
               statement.bindLong(1, item.id);
               String title = item.title;
               if (title == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, title);
               }
               String url = item.url;
               if (url == null) {
                  statement.bindNull(3);
               } else {
                  statement.bindText(3, url);
               }
               statement.bindLong(4, item.timestamp);
               String icon = item.icon;
               if (icon == null) {
                  statement.bindNull(5);
               } else {
                  statement.bindText(5, icon);
               }
               String color = item.color;
               if (color == null) {
                  statement.bindNull(6);
               } else {
                  statement.bindText(6, color);
               }
               return;
            }
         case 6:
            {
               // SearchHistory has no id column, so title takes position 1 and timestamp position
               // 2.
               SearchHistoryEntry entry = (SearchHistoryEntry) value;
               String title = entry.title;
               if (title == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, title);
               }
               statement.bindLong(2, entry.timestamp);
               return;
            }
         case 7:
            {
               // WebBlack takes only the host text and a timestamp, in that order.
               WebBlackEntity entity = (WebBlackEntity) value;
               String webHost = entity.webHost;
               if (webHost == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, webHost);
               }
               statement.bindLong(2, entity.timestamp);
               return;
            }
         case 8:
            {
               SearchEngineEntity entity = (SearchEngineEntity) value;
               // SearchEngine's id also passes through nullif(?, 0), so 0 becomes NULL.
               statement.bindLong(1, entity.id);
               String title = entity.title;
               if (title == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, title);
               }
               String url = entity.url;
               if (url == null) {
                  statement.bindNull(3);
               } else {
                  statement.bindText(3, url);
               }
               statement.bindLong(4, entity.timestamp);
               String icon = entity.icon;
               if (icon == null) {
                  statement.bindNull(5);
               } else {
                  statement.bindText(5, icon);
               }
               // SQLite has no boolean storage class, so canEdit is stored as 1 for true and 0 for
               // false.
               statement.bindLong(6, (long) (entity.canEdit ? 1 : 0));
               return;
            }
         default:
            {
               // Any kind outside 0 to 8 lands here, so value must then be a UserAgentItem or the
               // cast throws.
               UserAgentItem item = (UserAgentItem) value;
               statement.bindLong(1, item.id);
               String title = item.title;
               if (title == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, title);
               }
               String userAgentValue = item.value;
               if (userAgentValue == null) {
                  statement.bindNull(3);
               } else {
                  statement.bindText(3, userAgentValue);
               }
               statement.bindLong(4, item.timestamp);
               // canEdit is stored as 1 or 0 at the last of the five placeholders.
               statement.bindLong(5, (long) (item.canEdit ? 1 : 0));
               return;
            }
      }
   }

   /**
    * Returns constant SQL per kind. The placeholder counts (1, 6, 8, 7, 6, 6, 2, 2, 6, and 5 for
    * the default) equal the number of positions the same kind binds in bind().
    */
   @Override
   public final String createQuery() {
      switch (this.kind) {
         case 0:
            // OR REPLACE means a row that hits a uniqueness conflict replaces the existing row
            // instead of failing.
            return "INSERT OR REPLACE INTO `AdHost` (`webHost`) VALUES (?)";
         case 1:
            // Plain INSERT uses SQLite's default ABORT handling when a constraint is violated.
            return "INSERT INTO `VideoCollection` (`videoUrl`,`title`,`iFrameUrl`,`mainFrameUrl`,`userAgent`,`timestamp`) VALUES (?,?,?,?,?,?)";
         case 2:
            return "INSERT INTO `VideoHistory` (`videoUrl`,`title`,`iFrameUrl`,`mainFrameUrl`,`userAgent`,`timestamp`,`icon`,`color`) VALUES (?,?,?,?,?,?,?,?)";
         case 3:
            // OR ABORT makes a constraint conflict fail this statement and undo its changes.
            // nullif turns a bound 0 into NULL.
            return "INSERT OR ABORT INTO `MivaVex` (`id`,`title`,`url`,`timestamp`,`icon`,`color`,`groupName`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
         case 4:
            return "INSERT OR ABORT INTO `WebHistory` (`id`,`title`,`url`,`timestamp`,`icon`,`color`) VALUES (nullif(?, 0),?,?,?,?,?)";
         case 5:
            return "INSERT OR ABORT INTO `HomeCollection` (`id`,`title`,`url`,`timestamp`,`icon`,`color`) VALUES (nullif(?, 0),?,?,?,?,?)";
         case 6:
            return "INSERT INTO `SearchHistory` (`title`,`timestamp`) VALUES (?,?)";
         case 7:
            return "INSERT INTO `WebBlack` (`webHost`,`timestamp`) VALUES (?,?)";
         case 8:
            // Unlike the three id tables above, this id insert has no explicit conflict clause,
            // yet it still maps id 0 to NULL.
            return "INSERT INTO `SearchEngine` (`id`,`title`,`url`,`timestamp`,`icon`,`canEdit`) VALUES (nullif(?, 0),?,?,?,?,?)";
         default:
            // Default kind. It must stay in step with the UserAgentItem bindings in the default
            // branch of bind().
            return "INSERT INTO `UserAgent` (`id`,`title`,`value`,`timestamp`,`canEdit`) VALUES (nullif(?, 0),?,?,?,?)";
      }
   }
}
