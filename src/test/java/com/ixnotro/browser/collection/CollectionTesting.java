/*
 * Helpers shared by the collection tests, in three groups: resetting state and booting the
 * launcher activity, finding and tapping views by id name or visible text across all of the
 * activity's windows, and reading or seeding Room rows for bookmarks, web history and the home
 * grid. The helpers that tap something call AppStart.settle afterwards, so posted UI work runs
 * before the test looks again. Lookups that must succeed throw AssertionError carrying a dump of
 * every window's view tree. Database helpers go through offMain.
 */
package com.ixnotro.browser.collection;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.room.util.DBUtil;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase_Impl;
import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase;
import com.ixnotro.browser.home.db.HomeCollectionDatabase;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.BooleanSupplier;

import adblock.RoomQueryFunction;
import app.license.PrefsStore;
import app.mivavex.db.CollectionEntry;
import app.mivavex.db.DispatchAction;
import app.mivavex.db.M3u8Callback;

/** Shared steps of the collection tests: a fresh start, the web menu, bookmark rows. */
final class CollectionTesting {
    private CollectionTesting() {
    }

    /** Boots the launcher start with empty preferences and databases (the JVM keeps statics between tests). */
    static MainActivity boot() {
        // Preferences are cleared only if the store already exists from an earlier test. The
        // database singletons are dropped so that getInstance builds new ones. All of this is done
        // before the activity is built, so it starts from empty state.
        if (PrefsStore.instance != null) PrefsStore.instance.prefs.edit().clear().commit();
        MivaVexDatabase.instance = null;
        HomeCollectionDatabase.INSTANCE = null;
        WebHistoryDatabase.INSTANCE = null;
        // FileProvider keeps the first app's directories; each test has its own.
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        return activity;
    }

    /** Taps the toolbar button that opens the web menu (the one whose ActionClick has mode 0), then the item with this text. */
    static void webMenu(MainActivity activity, String item) {
        // The two buttons are checked in this order, and the first whose listener is an
        // ActionClick with mode 0 is pressed. If neither matches, nothing is pressed and the item
        // click below fails unless the item is already on screen.
        for (String button : new String[]{"menuButton", "homeButton"}) {
            View v = AppStart.find(activity, button);
            View.OnClickListener l = org.robolectric.Shadows.shadowOf(v).getOnClickListener();
            if (l instanceof app.browser.web.ActionClick && ((app.browser.web.ActionClick) l).mode == 0) {
                v.performClick();
                AppStart.settle();
                break;
            }
        }
        click(activity, item);
    }

    /** The shown view with this id name (AppStart.find stops at the first view of the id, shown or not). */
    static View find(MainActivity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // Windows are searched in the order AppStart.windows gives them, and the first shown match
        // wins.
        for (View root : AppStart.windows(activity)) {
            View v = findShown(root, id);
            if (v != null) return v;
        }
        return null;
    }

    static View findShown(View v, int id) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped without visiting its children.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findShown(g.getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    static View row(MainActivity activity, String list, String text) {
        View container = find(activity, list);
        // Unlike shown, row fails loudly with the full view dump when the list or the row is
        // missing.
        if (container == null) throw new AssertionError("no list " + list + "\n" + dump(activity));
        View v = findIn(container, text);
        if (v == null) throw new AssertionError("no row " + text + "\n" + dump(activity));
        return v;
    }

    /** The shown view with this text under v, or its nearest clickable parent. */
    static View findIn(View v, String text) {
        if (!v.isShown()) return null;
        // contentEquals needs the whole text to match, so a lookup of 新闻 does not hit a view that
        // reads 新闻页.mht.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c != null && c.isClickable() ? c : v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findIn(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The first EditText of the newest window (a dialog's input). */
    static EditText topEdit(MainActivity activity) {
        // firstEdit does not check visibility, so it takes the first EditText in that window's
        // tree even if it is hidden.
        EditText e = firstEdit(AppStart.windows(activity).get(0));
        if (e == null) throw new AssertionError("no input\n" + dump(activity));
        return e;
    }

    static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText r = firstEdit(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    static boolean shown(MainActivity activity, String list, String text) {
        View container = find(activity, list);
        // Returns false instead of throwing, which suits waitFor conditions and negative
        // assertions.
        return container != null && findIn(container, text) != null;
    }

    static void click(MainActivity activity, String list, String text) {
        row(activity, list, text).performClick();
        AppStart.settle();
    }

    static void click(MainActivity activity, String text) {
        // AppStart.findText searches by visible text. The settle afterwards lets the dialogs or
        // screen changes caused by the click happen before the next lookup.
        View v = AppStart.findText(activity, text);
        if (v == null) throw new AssertionError("not shown: " + text + "\n" + dump(activity));
        v.performClick();
        AppStart.settle();
    }

    static String dump(MainActivity activity) {
        StringBuilder out = new StringBuilder();
        for (View root : AppStart.windows(activity)) AppStart.dump(root, out, "");
        return out.toString();
    }

    /** Long-presses the row with this text in the list view with this id name. */
    static void longClick(MainActivity activity, String list, String text) {
        View v = row(activity, list, text);
        if (v == null) throw new AssertionError("not shown: " + text);
        v.performLongClick();
        AppStart.settle();
    }

    /** Types into the UITextField with this id name in the newest window that has one. */
    static void type(MainActivity activity, String id, String text) {
        ((com.ixnotro.browser.tool.view.UITextField) find(activity, id)).setText(text);
    }

    static String clipboard() {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null until something has been copied, so call this only after a copy
        // action.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void addHistory(String title, String url, long timestamp) {
        app.history.HistoryItem item = new app.history.HistoryItem(url);
        item.title = title;
        item.timestamp = timestamp;
        app.history.FileSession dao = WebHistoryDatabase.getInstance().webHistoryDao();
        // performBlocking runs the insert as a writable transaction (read-only false, transaction
        // true) on offMain's worker thread, and the caller blocks until it commits.
        offMain(() -> DBUtil.performBlocking((com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase_Impl) dao.file,
                false, true, new adblock.AdHostInsertTransaction(dao, item, 3)));
    }

    /** Every web history row, newest first (the search query with an empty keyword). */
    @SuppressWarnings("unchecked")
    static List<app.history.HistoryItem> history() {
        app.history.FileSession dao = WebHistoryDatabase.getInstance().webHistoryDao();
        // A read-only query outside a transaction. Each call queries the database again, which is
        // why waitFor conditions can poll it.
        return (List<app.history.HistoryItem>) offMain(() -> DBUtil.performBlocking(
                (com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase_Impl) dao.file, true, false,
                new adblock.QueryTask("", 9)));
    }

    @SuppressWarnings("unchecked")
    static List<app.collection.db.HomeCollectionItem> homeItems() {
        app.collection.db.SessionState dao = HomeCollectionDatabase.getInstance().homeCollectionDao();
        return (List<app.collection.db.HomeCollectionItem>) offMain(() -> DBUtil.performBlocking(
                (com.ixnotro.browser.home.db.HomeCollectionDatabase_Impl) dao.stateFile, true, false, new RoomQueryFunction(6)));
    }

    static CollectionEntry bookmark(String url) {
        // Linear scan by exact url. It returns the first match, or null when none matches, and
        // waitFor conditions depend on that null.
        for (CollectionEntry e : bookmarks()) if (url.equals(e.url)) return e;
        return null;
    }

    static void waitFor(BooleanSupplier condition) {
        // Settles at most 50 times and returns quietly even if the condition never held, so each
        // waitFor is followed by an assertion that fails in that case.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) AppStart.settle();
    }

    static void addBookmark(String title, String url, String group) {
        CollectionEntry entry = new CollectionEntry(url);
        entry.title = title;
        entry.groupName = group;
        M3u8Callback dao = MivaVexDatabase.getInstance().getMivaVexDao();
        // Uses the same writable-transaction path as addHistory, here for one bookmark row with
        // its group set.
        offMain(() -> DBUtil.performBlocking((MivaVexDatabase_Impl) dao.uniqueCallback, false, true, new DispatchAction(dao, entry, 1)));
    }

    /** Room refuses the main thread: database steps of a test run on a thread of their own. */
    static <T> T offMain(java.util.concurrent.Callable<T> work) {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        new Thread(task).start();
        try {
            // Blocks for at most 10 seconds. A timeout, an interrupt, or an exception thrown by
            // work (wrapped in ExecutionException) all surface as AssertionError.
            return task.get(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static List<CollectionEntry> bookmarks() {
        M3u8Callback dao = MivaVexDatabase.getInstance().getMivaVexDao();
        // A read-only query outside a transaction, with the result cast unchecked to the bookmark
        // list type.
        return (List<CollectionEntry>) offMain(() -> DBUtil.performBlocking((MivaVexDatabase_Impl) dao.uniqueCallback, true, false, new RoomQueryFunction(5)));
    }
}
