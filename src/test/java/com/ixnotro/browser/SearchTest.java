/*
 * Drives the search screen of a freshly started MainActivity through Robolectric and checks three
 * things: what the tab's WebView is asked to load, what the search history database holds, and
 * what the suggestion and engine lists show. Each test boots the activity with boot, opens the
 * search screen by clicking the title bar through openSearch, and submits text with typeAndSearch.
 * Database writes land later, so checks on stored rows go through waitFor, which keeps calling
 * AppStart.settle until the condition holds. Static helpers read history rows off the main thread
 * and read the visible rows of a RecyclerView. FreshApp empties the preferences and drops the
 * database singletons as each application attaches, so every test starts from the first-run state.
 */
package com.ixnotro.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;

import com.ixnotro.browser.search.db.SearchHistoryDatabase;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adblock.RoomQueryFunction;
import app.browser.ui.ChromeClient;
import app.license.PrefsStore;
import app.search.SearchFragment;
import app.search.SearchTextWatcher;
import app.search2.SearchHistoryEntry;
import app.searchengine.SearchEngineEntity;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The search screen, its history, suggestions, the engine picker and the engine list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchTest.FreshApp.class, qualifiers = "w360dp-h1200dp")
public class SearchTest {

    /** The app as on a fresh install: the stores these tests read start empty. */
    public static class FreshApp extends YSApplication {
        /**
         * Runs when the application attaches, before MainActivity exists, so the stores are
         * emptied before any activity code can read them.
         */
        @Override
        protected void attachBaseContext(android.content.Context base) {
            super.attachBaseContext(base);
            YSApplication.instance = this;
            // commit writes synchronously, unlike apply, so the cleared preferences are in place
            // before the activity starts; settings such as SearchDefault and RecordSearchWords
            // then read as unset.
            PrefsStore.instance.prefs.edit().clear().commit();
            // Static database singletons outlive a single test, so any left open by an earlier
            // test are closed here; a null entry is a database that was never opened and is
            // skipped.
            for (androidx.room.RoomDatabase db : new androidx.room.RoomDatabase[]{SearchEngineDatabase.instance,
                    SearchHistoryDatabase.instance, com.ixnotro.browser.adblocker.db.AdHostDatabase.instance,
                    com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase.instance}) {
                if (db != null) db.close();
            }
            // Clearing the static references leaves nothing from an earlier test for the app to
            // reuse.
            SearchEngineDatabase.instance = null;
            SearchHistoryDatabase.instance = null;
            com.ixnotro.browser.adblocker.db.AdHostDatabase.instance = null;
            com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase.instance = null;
        }
    }

    /**
     * Launches the activity as the launcher would, runs it through Robolectric's setup (create,
     * start and resume), then lets queued work finish with AppStart.settle.
     */
    static MainActivity boot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        return activity;
    }

    /**
     * Polls rather than waiting on a signal: each pass settles the app and checks again, and the
     * assertion fails the test with "timed out" once ten seconds of wall time pass without the
     * condition holding.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppStart.settle();
        }
    }

    /**
     * The title click opens a SearchFragment inside the current tab's child fragment manager; the
     * first one found is returned, or null when the click opened none.
     */
    static SearchFragment openSearch(MainActivity activity) {
        AppStart.find(activity, "titleTxvw").performClick();
        AppStart.settle();
        for (androidx.fragment.app.Fragment f : activity.currentTab.getChildFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) return (SearchFragment) f;
        }
        return null;
    }

    /** Types the words into the search field and presses the keyboard's search key. */
    static void typeAndSearch(MainActivity activity, String words) {
        EditText input = (EditText) AppStart.find(activity, "searchInput");
        input.setText(words);
        // onEditorAction with IME_ACTION_SEARCH goes through the field's editor-action handling,
        // as pressing the keyboard's search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle();
    }

    static String loadedUrl(MainActivity activity) {
        // Robolectric's shadow keeps the last URL passed to loadUrl, so this reads what the app
        // asked the tab to open, not what a page rendered.
        return shadowOf(activity.currentTab.webView).getLastLoadedUrl();
    }

    /** Runs a database read off the main thread, as the app's own reads run. */
    static <T> T offMain(java.util.concurrent.Callable<T> read) {
        try {
            // get blocks the test thread until the read returns; any failure inside the read comes
            // back wrapped in an AssertionError, so it fails the test with its cause.
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static List<String> storedKeywords() {
        // Only the titles are kept, in the order the query returns them, which the history test
        // shows is newest first.
        return offMain(() -> {
            List<String> titles = new ArrayList<>();
            // payload is cast to a RoomDatabase below and passed to DBUtil.performBlocking as a
            // read-only query outside a transaction, with RoomQueryFunction as the query.
            Object db = SearchHistoryDatabase.getInstance().getHistoryDao().payload;
            for (Object e : (List) DBUtil.performBlocking((androidx.room.RoomDatabase) db, true, false, new RoomQueryFunction(10))) {
                titles.add(((SearchHistoryEntry) e).title);
            }
            return titles;
        });
    }

    static List<String> rowTexts(MainActivity activity, String listId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = (RecyclerView) AppStart.find(activity, listId);
        // A list that is not on screen, such as after the search screen closes, gives an empty
        // result instead of a null failure.
        if (list == null) return texts;
        // A RecyclerView only has child views for rows laid out on screen, so this reads visible
        // rows in display order; the tall screen qualifier in Config gives room for the rows these
        // tests create.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.suggestionText)).getText().toString());
        }
        return texts;
    }

    @Test
    public void typedUrlOpensItOtherTextGoesToTheEngineAndIsRecorded() {
        MainActivity activity = boot();

        openSearch(activity);
        typeAndSearch(activity, "example.org/page");
        // No scheme was typed, so the typed text is opened unchanged with http put in front of it.
        assertEquals("http://example.org/page", loadedUrl(activity));
        assertNull("the search screen closes", AppStart.find(activity, "searchInput"));

        openSearch(activity);
        typeAndSearch(activity, "cats");
        assertEquals("https://m.baidu.com/s?bd_page_type=1&word=cats", loadedUrl(activity));

        // The history write lands after the load, so the test waits for two rows; containsAll
        // leaves their order to the history test.
        waitFor(() -> storedKeywords().size() == 2);
        assertTrue(storedKeywords().containsAll(List.of("cats", "example.org/page")));

        openSearch(activity);
        typeAndSearch(activity, "tom & jerry");
        // The keyword is form-encoded before it joins the engine URL: each space becomes + and &
        // becomes %26, so "tom & jerry" arrives as "tom+%26+jerry" and cannot start a new query
        // parameter.
        assertEquals("https://m.baidu.com/s?bd_page_type=1&word=tom+%26+jerry", loadedUrl(activity));
    }

    @Test
    public void historyListTapSearchesAgainClearEmptiesItAndTheSwitchStopsRecording() {
        MainActivity activity = boot();
        openSearch(activity);
        typeAndSearch(activity, "cats");
        openSearch(activity);
        typeAndSearch(activity, "dogs");
        waitFor(() -> storedKeywords().size() == 2);

        openSearch(activity);
        // The title carries the row count: two searches give 搜索记录(2), and the list below shows
        // both keywords.
        waitFor(() -> "搜索记录(2)".contentEquals(((TextView) AppStart.find(activity, "historyTitle")).getText()));
        assertTrue(rowTexts(activity, "recycler").containsAll(List.of("cats", "dogs")));

        // Newest first: dogs was searched after cats.
        assertEquals(List.of("dogs", "cats"), storedKeywords());
        // Tapping a history row runs the search again for that keyword with the current engine.
        AppStart.findText(activity, "cats").performClick();
        AppStart.settle();
        assertEquals("https://m.baidu.com/s?bd_page_type=1&word=cats", loadedUrl(activity));
        // Searching a stored keyword again moves it to the top instead of adding a row.
        waitFor(() -> storedKeywords().equals(List.of("cats", "dogs")));

        openSearch(activity);
        // Clearing removes the stored rows as well as the shown ones, and the title count drops to
        // 0.
        AppStart.find(activity, "clearHistoryButton").performClick();
        waitFor(() -> "搜索记录(0)".contentEquals(((TextView) AppStart.find(activity, "historyTitle")).getText()));
        assertEquals(0, storedKeywords().size());
        assertEquals(0, rowTexts(activity, "recycler").size());

        // The switch turns recording off. A toast confirms it and RecordSearchWords is stored as
        // false, so the search that follows adds no row.
        AppStart.find(activity, "switchView").performClick();
        AppStart.settle();
        assertEquals("搜索记录已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsStore.instance.getBoolean("RecordSearchWords", true));
        typeAndSearch(activity, "birds");
        // The extra settle gives any pending write the chance to land before the empty check.
        AppStart.settle();
        assertEquals(0, storedKeywords().size());
    }

    @Test
    public void suggestionsShowWhatTheRequestReturns() throws Exception {
        MainActivity activity = boot();
        SearchFragment fragment = openSearch(activity);
        // Port 0 lets the system pick a free port; a backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler, which may only capture effectively final
        // variables, read each reply the test sets later.
        String[] reply = {""};
        // Each request to /su gets a 200 answer whose body is the current reply in UTF-8, with a
        // length that matches.
        server.createContext("/su", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The app's own request (to the engine on the internet) goes to a closed loopback port.
        java.net.ProxySelector before = java.net.ProxySelector.getDefault();
        // Loopback hosts go direct so the test server stays reachable; every other host is routed
        // to the port-9 proxy.
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                return List.of("127.0.0.1".equals(uri.getHost()) ? java.net.Proxy.NO_PROXY
                        : new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Left empty: a failed connection needs no handling here.
            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException e) {
            }
        });
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/su";
            // The engine's reply reaches the app's own callback, as OkHttp hands it over.
            ((EditText) AppStart.find(activity, "searchInput")).setText("ca");
            // The reply is a JSON array of the query text followed by the list of suggestions; the
            // field already holds ca, so the reply's query matches what is typed.
            reply[0] = "[\"ca\",[\"cat\",\"car\"]]";
            new OkHttpClient().newCall(new Request.Builder().url(url).build())
                    .enqueue(new ChromeClient(new SearchTextWatcher(fragment), 3));
            // Suggestions fill the historyList RecyclerView in the reply's order.
            waitFor(() -> rowTexts(activity, "historyList").size() == 2);
            assertEquals(List.of("cat", "car"), rowTexts(activity, "historyList"));

            ((EditText) AppStart.find(activity, "searchInput")).setText("cat");
            reply[0] = "[\"cat\",[\"catalog\",\"category\",\"cattle\"]]";
            new OkHttpClient().newCall(new Request.Builder().url(url).build())
                    .enqueue(new ChromeClient(new SearchTextWatcher(fragment), 3));
            // A reply for the current text replaces the earlier rows instead of adding to them:
            // two rows become three.
            waitFor(() -> rowTexts(activity, "historyList").size() == 3);
            assertEquals(List.of("catalog", "category", "cattle"), rowTexts(activity, "historyList"));

            // A late reply for older text is dropped.
            reply[0] = "[\"ca\",[\"old\"]]";
            new OkHttpClient().newCall(new Request.Builder().url(url).build())
                    .enqueue(new ChromeClient(new SearchTextWatcher(fragment), 3));
            // Nothing signals that a dropped reply has arrived, so the test sleeps briefly,
            // settles, and then checks that the three rows are unchanged.
            Thread.sleep(300);
            AppStart.settle();
            assertEquals(3, rowTexts(activity, "historyList").size());

            // Tapping a suggestion searches for it with the current engine.
            AppStart.findText(activity, "category").performClick();
            AppStart.settle();
            assertEquals("https://m.baidu.com/s?bd_page_type=1&word=category", loadedUrl(activity));
        } finally {
            // The proxy selector is JVM-wide, so it is put back and the server is stopped even
            // when an assertion fails, keeping both out of later tests.
            java.net.ProxySelector.setDefault(before);
            server.stop(0);
        }
    }
    /**
     * Fails with the missing text when no view shows it; otherwise it clicks the view and settles.
     */
    static void tap(MainActivity activity, String text) {
        View v = AppStart.findText(activity, text);
        assertNotNull("no view with text " + text, v);
        v.performClick();
        AppStart.settle();
    }

    /**
     * The field is a UITextField, so the text goes into its inner editText.
     */
    static void type(MainActivity activity, String fieldId, String words) {
        ((com.ixnotro.browser.tool.view.UITextField) AppStart.find(activity, fieldId)).editText.setText(words);
    }

    static List<String> engineTitles() {
        List<String> titles = new ArrayList<>();
        // Reads from the database singleton on the test thread; titles come in the order the query
        // returns, which puts the built-in engines first.
        for (Object e : SearchEngineDatabase.getInstance().queryEngines(null, true)) {
            titles.add(((SearchEngineEntity) e).title);
        }
        return titles;
    }

    /**
     * Only rows that are laid out are searched, and the title must match exactly; the method
     * returns null when none matches, and the delete check relies on that.
     */
    static View engineRow(MainActivity activity, String title) {
        RecyclerView list = (RecyclerView) AppStart.find(activity, "list");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) return row;
        }
        return null;
    }

    @Test
    public void enginePickerChoosesTheEngineAndScanOpensTheScannedLink() {
        MainActivity activity = boot();
        openSearch(activity);
        // The icon beside the field opens the engine picker.
        AppStart.find(activity, "searchIcon").performClick();
        AppStart.settle();
        assertNotNull(AppStart.findText(activity, "选择你喜欢的搜索引擎"));
        // Choosing an engine makes it current, stores its id under currentSearchEngineId, and the
        // next search uses its URL.
        tap(activity, "Bing");
        SearchEngineEntity bing = SearchEngineDatabase.getInstance().getCurrentEngine();
        assertEquals("Bing", bing.title);
        assertEquals(bing.id, PrefsStore.instance.prefs.getInt("currentSearchEngineId", -1));
        typeAndSearch(activity, "cats");
        assertEquals("https://bing.com/search?q=cats", loadedUrl(activity));

        openSearch(activity);
        // The submit button closes the search screen and starts CaptureActivity for a result.
        AppStart.find(activity, "searchSubmit").performClick();
        AppStart.settle();
        assertNull("the search screen closes", AppStart.find(activity, "searchInput"));
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.journeyapps.barcodescanner.CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanned text comes back in the SCAN_RESULT extra and is handled like typed text: it
        // has no scheme, so http is put in front.
        shadowOf(activity).receiveResult(scan.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "example.com/scanned"));
        AppStart.settle();
        assertEquals("http://example.com/scanned", loadedUrl(activity));
    }

    @Test
    public void engineListIsSeededOnceTapSelectsAndCustomEnginesAreAddedEditedAndDeleted() {
        MainActivity activity = boot();
        // The engine list is reached through the menu, the settings hub and the web settings page,
        // in that order.
        AppStart.find(activity, "menuButton").performClick();
        AppStart.settle();
        tap(activity, "设置");
        tap(activity, "网页设置");
        tap(activity, "搜索引擎");
        // Opening the list seeds the five built-in engines and sets SearchDefault; the wait ends
        // once the last of them is laid out.
        waitFor(() -> engineRow(activity, "夸克") != null);
        assertEquals(List.of("百度", "头条", "Google", "Bing", "夸克"), engineTitles());
        assertTrue(PrefsStore.instance.getBoolean("SearchDefault", false));
        // The check mark follows the current engine, so tapping another row moves it there.
        assertEquals(View.VISIBLE, engineRow(activity, "百度").findViewById(R.id.check).getVisibility());

        engineRow(activity, "Google").performClick();
        AppStart.settle();
        assertEquals("Google", SearchEngineDatabase.getInstance().getCurrentEngine().title);
        assertEquals(View.VISIBLE, engineRow(activity, "Google").findViewById(R.id.check).getVisibility());
        assertEquals(View.GONE, engineRow(activity, "百度").findViewById(R.id.check).getVisibility());

        AppStart.find(activity, "add").performClick();
        AppStart.settle();
        assertEquals("新增搜索引擎", ((TextView) AppStart.find(activity, "header_title")).getText().toString());
        type(activity, "edt_name", "Loop");
        // ${key} marks where the keyword is put into the URL.
        type(activity, "edt_url", "http://127.0.0.1:8/s?q=${key}&x=1");
        AppStart.find(activity, "save").performClick();
        // Saving returns to the list, so the wait needs the list back before it looks for the new
        // row.
        waitFor(() -> AppStart.find(activity, "list") != null && engineRow(activity, "Loop") != null);

        // A long click opens a menu with edit and delete entries.
        engineRow(activity, "Loop").performLongClick();
        AppStart.settle();
        tap(activity, "编辑");
        assertEquals("编辑搜索引擎", ((TextView) AppStart.find(activity, "header_title")).getText().toString());
        type(activity, "edt_name", "Loop2");
        AppStart.find(activity, "save").performClick();
        waitFor(() -> AppStart.find(activity, "list") != null && engineRow(activity, "Loop2") != null);
        assertEquals(List.of("百度", "头条", "Google", "Bing", "夸克", "Loop2"), engineTitles());

        // Built-in engines refuse both edit and delete with a toast and stay in the list.
        engineRow(activity, "Bing").performLongClick();
        AppStart.settle();
        tap(activity, "编辑");
        assertEquals("内置搜索引擎不能编辑", ShadowToast.getTextOfLatestToast());
        engineRow(activity, "Bing").performLongClick();
        AppStart.settle();
        tap(activity, "删除");
        assertEquals("内置搜索引擎不能删除", ShadowToast.getTextOfLatestToast());

        engineRow(activity, "Loop2").performLongClick();
        AppStart.settle();
        tap(activity, "删除");
        // Deleting the custom engine leaves exactly the five built-ins.
        waitFor(() -> engineRow(activity, "Loop2") == null);
        assertEquals(List.of("百度", "头条", "Google", "Bing", "夸克"), engineTitles());
    }

    @Test
    public void currentEngineFallsBackAndTheKeywordFillsThePlaceholder() {
        MainActivity activity = boot();
        // Seeded already but the table is empty: an in-memory 百度 that is never stored.
        PrefsStore.instance.putBoolean2("SearchDefault", true);
        SearchEngineEntity fallback = SearchEngineDatabase.getInstance().getCurrentEngine();
        assertEquals("百度", fallback.title);
        assertEquals(0, engineTitles().size());

        // A stored id that matches no row picks the first row.
        PrefsStore.instance.putBoolean2("SearchDefault", false);
        PrefsStore.instance.putInt2(999, "currentSearchEngineId");
        // currentEngine caches the choice, so it is cleared to make getCurrentEngine decide again
        // from the stored preferences.
        SearchEngineDatabase.getInstance().currentEngine = null;
        // After this lookup the table holds the five built-ins, and the unmatched id 999 gives the
        // first of them, 百度.
        assertEquals("百度", SearchEngineDatabase.getInstance().getCurrentEngine().title);
        assertEquals(5, engineTitles().size());

        // ${key} is replaced in place; without it the keyword is appended; URL-like text opens.
        SearchEngineEntity custom = new SearchEngineEntity(true);
        custom.title = "Loop";
        custom.url = "http://127.0.0.1:8/s?q=${key}&x=1";
        // Assigned straight to currentEngine, the entity is used for searches without being
        // stored.
        SearchEngineDatabase.getInstance().currentEngine = custom;
        openSearch(activity);
        typeAndSearch(activity, "cats");
        // Worked case: ${key} is swapped for cats and the rest of the URL is kept, giving
        // q=cats&x=1.
        assertEquals("http://127.0.0.1:8/s?q=cats&x=1", loadedUrl(activity));
        openSearch(activity);
        // Host-and-port text counts as an address and gets an http scheme instead of going to the
        // engine.
        typeAndSearch(activity, "localhost:8080/x");
        assertEquals("http://localhost:8080/x", loadedUrl(activity));
        openSearch(activity);
        // Text that already has a scheme is loaded exactly as typed.
        typeAndSearch(activity, "https://example.org/a?b=c");
        assertEquals("https://example.org/a?b=c", loadedUrl(activity));
    }
}
