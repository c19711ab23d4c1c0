/*
 * Runs one of several collection-screen jobs chosen by kind: exporting every saved entry to an
 * HTML bookmark file, rebuilding the grouped list in the fragment's adapter, hiding the loading
 * indicator, or clearing the search text and refreshing. The export and rebuild jobs both query
 * the database with a blocking Room call and bucket entries by group name in stored group order.
 * They then post their view follow-up to the main queue. The fragment's pendingName is the shared
 * state that switches the rebuild between search mode and grouped mode.
 */
package app.collection;

import android.text.TextUtils;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import adblock.QueryTask;
import adblock.RoomQueryFunction;
import app.concurrent.QueueBase;
import app.license.PrefsStore;
import app.mivavex.db.CollectionEntry;
import app.mivavex.db.M3u8Callback;
import tasks.ActionTask;

public final class BookmarkTask
	implements Runnable {
	// selects which action this instance performs
	public final int kind;
	public final CollectionFragment owner;

	public BookmarkTask(CollectionFragment collectionFragment, int n) {
		kind = n;
		owner = collectionFragment;
	}

	@Override
	public final void run() {
		switch (kind) {
			default: {
				// Clearing pendingName makes the following refresh load in grouped mode instead of
				// search mode.
				CollectionFragment collectionFragment = owner;
				collectionFragment.pendingName = null;
				collectionFragment.refreshList();
				return;
			}
			case 0: {
				// export all collections as a Netscape bookmark file
				CollectionFragment collectionFragment = owner;
				M3u8Callback dao = MivaVexDatabase.getInstance().getMivaVexDao();
				RoomQueryFunction queryFunction = new RoomQueryFunction(5);
				List entries = (List) androidx.room.util.DBUtil.performBlocking((MivaVexDatabase_Impl) dao.uniqueCallback, true, false, queryFunction);
				// Seeding the map with the saved names keeps their order in the output and emits
				// empty groups too; e.g. saved names [A] and entries in B, blank, A give the names
				// [A, B, default name].
				LinkedHashMap groups = new LinkedHashMap<>();
				ArrayList groupNames = MivaVexDatabase.getCollectionGroupNames();
				for (String name : (ArrayList<String>) groupNames) {
					groups.put(name, new ArrayList<>());
				}
				for (CollectionEntry entry : (List<CollectionEntry>) entries) {
					String groupName = entry.groupName;
					// Null or blank group names fall into a fixed default group.
					if (groupName == null || groupName.isEmpty()) {
						groupName = "个人收藏";
					} else {
						groupName = entry.groupName;
					}
					// Names not seen before are appended to the local list only; unlike the
					// rebuild job, the export never saves them.
					if (!groupNames.contains(groupName)) {
						groupNames.add(groupName);
					}
					((List) groups.computeIfAbsent(groupName, new DispatchFunction(1))).add(entry);
				}
				StringBuilder stringBuilder = new StringBuilder("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n");
				stringBuilder.append("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n");
				stringBuilder.append("<TITLE>Bookmarks</TITLE>\n");
				stringBuilder.append("<H1>Bookmarks</H1>\n");
				stringBuilder.append("<DL><p>\n");
				for (String name : (ArrayList<String>) groupNames) {
					// Group names, URLs and titles are all HTML-escaped before insertion, and a
					// null URL or title becomes an empty string.
					stringBuilder.append("    <DT><H3>").append(TextUtils.htmlEncode(String.valueOf(name))).append("</H3>\n");
					stringBuilder.append("    <DL><p>\n");
					List groupEntries = (List) groups.get(name);
					if (groupEntries != null) {
						for (CollectionEntry entry : (List<CollectionEntry>) groupEntries) {
							String url = entry.url;
							String title = "";
							if (url == null) {
								url = "";
							}
							String entryTitle = entry.title;
							if (entryTitle != null) {
								title = entryTitle;
							}
							stringBuilder.append("        <DT><A HREF=\"").append(TextUtils.htmlEncode(url)).append("\">").append(TextUtils.htmlEncode(title)).append("</A>\n");
						}
					}
					stringBuilder.append("    </DL><p>\n");
				}
				String html = stringBuilder.append("</DL><p>\n").toString();
				// Any exception while creating or writing the file lands in the catch, which posts
				// kind 1 and so only hides the loading indicator.
				try {
					File file = File.createTempFile("蓝鲸收藏列表", ".html", MainActivity.instance.getCacheDir());
					FileOutputStream stream = new FileOutputStream(file);
					try {
						stream.write(html.getBytes("UTF-8"));
						stream.flush();
					}
					finally {
						stream.close();
					}
					// On success the file goes to an ActionTask on the main queue; this branch
					// does not hide loading itself.
					QueueBase.mainQueue.post(new ActionTask(collectionFragment, file, 9));
				}
				catch (Exception exception) {
					QueueBase.mainQueue.post(new BookmarkTask(collectionFragment, 1));
				}
				return;
			}
			case 1:
				owner.hideLoading();
				return;
			case 2: {
				CollectionFragment collectionFragment = owner;
				M3u8Callback dao = MivaVexDatabase.getInstance().getMivaVexDao();
				String string = collectionFragment.pendingName;
				boolean hasItems = false;
				Collection collection;
				// A non-empty search text narrows the query by name; otherwise every entry is
				// loaded.
				if (string != null && !string.isEmpty()) {
					String name = collectionFragment.pendingName;
					QueryTask queryTask = new QueryTask(name, 8);
					collection = (List) androidx.room.util.DBUtil.performBlocking((MivaVexDatabase_Impl) dao.uniqueCallback, true, false, queryTask);
				} else {
					RoomQueryFunction queryFunction = new RoomQueryFunction(5);
					collection = (List) androidx.room.util.DBUtil.performBlocking((MivaVexDatabase_Impl) dao.uniqueCallback, true, false, queryFunction);
				}
				// Old sections are dropped before rebuilding so repeated reloads do not stack
				// sections.
				collectionFragment.adapter.removeAllSections();
				// pendingName is read again here, and this second read, not the first, decides
				// search mode.
				string = collectionFragment.pendingName;
				boolean bl = string != null && !string.isEmpty();
				if (collection != null) {
					// In search mode the rows are also filtered in memory by title or URL
					// containing the text, and all go into one fixed search-results section.
					Collection filtered = bl
							? (List) collection.stream().filter(new CollectionFilter(collectionFragment, 0)).collect(Collectors.toList())
							: collection;
					ArrayList list = new ArrayList<>(filtered);
					LinkedHashMap groups = new LinkedHashMap<>();
					boolean notEmpty = !list.isEmpty();
					if (bl) {
						groups.put("搜索结果", list);
					} else {
						boolean groupAdded = false;
						ArrayList groupNames = MivaVexDatabase.getCollectionGroupNames();
						for (String name : (ArrayList<String>) groupNames) {
							groups.put(name, new ArrayList<>());
						}
						for (CollectionEntry entry : (ArrayList<CollectionEntry>) list) {
							String groupName = entry.groupName;
							if (groupName != null && !groupName.isEmpty()) {
								groupName = entry.groupName;
							} else {
								groupName = "个人收藏";
							}
							// A newly seen group name sets groupAdded so the enlarged name list is
							// saved once after the loop.
							if (!groupNames.contains(groupName)) {
								groupNames.add(groupName);
								groupAdded = true;
							}
							((ArrayList) groups.computeIfAbsent(groupName, new DispatchFunction(0))).add(entry);
						}
						if (groupAdded) {
							MivaVexDatabase.saveCollectionGroupNames(groupNames);
						}
					}
					for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
						WebGroupSection section = new WebGroupSection(collectionFragment, (String) entry.getKey(), (List) entry.getValue(), bl);
						String key = (String) entry.getKey();
						// Expansion state is kept per group under "group_" plus the name and
						// defaults to expanded.
						section.expanded = PrefsStore.instance.getBoolean("group_" + key, true);
						collectionFragment.adapter.addSection(section);
					}
					// If the query returned null, hasItems stays false and no sections are added.
					hasItems = notEmpty;
				}
				// Title, empty view and loading indicator are updated by DeferredAction on the
				// main queue, given the item and search flags.
				QueueBase.mainQueue.post(new DeferredAction(collectionFragment, hasItems, bl));
				return;
			}
		}
	}
}
