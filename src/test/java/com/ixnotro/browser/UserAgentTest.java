/*
 * Exercises the user-agent list and its editor through the settings screens, reached from the web
 * menu with the SettingsUi helpers. UaListFragment's uaList fills after the screen opens, so reads
 * go through SettingsUi.await. A row is found by the index of its title in uaList, used as the
 * adapter position for the RecyclerView holder; the tall 2000dp screen gives each of the six or
 * seven rows room to be bound. After every test the UA preferences and database handle are
 * dropped, so the next boot seeds afresh.
 */
package com.ixnotro.browser;

import static com.ixnotro.browser.SettingsUi.await;
import static com.ixnotro.browser.SettingsUi.tap;
import static com.ixnotro.browser.SettingsUi.top;
import static com.ixnotro.browser.SettingsUi.webMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.browser.web.WebFragment;
import app.license.PrefsStore;
import app.useragent.UaEditFragment;
import app.useragent.UaListFragment;
import app.useragent.db.UserAgentItem;

/** The UA list and editor, opened from web settings' 浏览器标识(UA) row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class UserAgentTest {

    /**
     * Runs after each test, pass or fail, so the chosen UA and the database handle do not carry
     * into the next test in this JVM.
     */
    @After
    public void forget() {
        SettingsUi.forget();
    }

    /**
     * Path: web menu "设置", then "网页设置", then the "浏览器标识(UA)" row. It waits until uaList has items,
     * or fails after about ten settles.
     */
    static UaListFragment openList(MainActivity activity) {
        webMenu(activity, "设置");
        tap(activity, "网页设置");
        tap(activity, "浏览器标识(UA)");
        UaListFragment list = (UaListFragment) top(activity);
        assertTrue(await(() -> !list.uaList.isEmpty()));
        return list;
    }

    static List<String> titles(UaListFragment list) {
        List<String> out = new ArrayList<>();
        for (UserAgentItem item : list.uaList) out.add(item.title);
        return out;
    }

    static View rowOf(UaListFragment list, String title) {
        RecyclerView rv = list.requireView().findViewById(R.id.ua_list_view);
        for (int i = 0; i < list.uaList.size(); i++) {
            // Relies on uaList order matching the adapter's; a title that is absent fails with all
            // titles in the message, and an unbound holder throws on itemView.
            if (list.uaList.get(i).title.equals(title)) return rv.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    static boolean checked(UaListFragment list, String title) {
        // A row counts as chosen when its ua_active_icon is VISIBLE.
        return rowOf(list, title).findViewById(R.id.ua_active_icon).getVisibility() == View.VISIBLE;
    }

    /** Long-presses a row and taps an item of its menu. */
    static void rowMenu(MainActivity activity, UaListFragment list, String title, String item) {
        // The long press opens the row's menu; its item is then found by text anywhere in the
        // activity's windows.
        rowOf(list, title).performLongClick();
        AppStart.settle();
        View v = AppStart.findText(activity, item);
        assertNotNull(item, v);
        v.performClick();
        AppStart.settle();
    }

    static void save(MainActivity activity, String name, String value) {
        UaEditFragment edit = (UaEditFragment) top(activity);
        // Fills the editor on top and submits. With both fields empty the "缺少必要信息" toast appears
        // and the editor stays open.
        edit.nameField.editText.setText(name);
        edit.uaField.editText.setText(value);
        edit.requireView().findViewById(R.id.ua_submit_btn).performClick();
        AppStart.settle();
    }

    @Test
    public void listIsSeededOnceAndATapSelectsTheUaForTheOpenTab() {
        MainActivity activity = SettingsUi.boot();
        WebFragment tab = activity.currentTab;
        UaListFragment list = openList(activity);
        // The seeded built-ins, in this order; on a fresh install "默认" is the checked one.
        assertEquals(List.of("默认", "iOS Safari", "iPad Safari", "Mac Safari", "手机QQ", "Mac Chrome"), titles(list));
        assertTrue(checked(list, "默认"));
        assertFalse(checked(list, "iOS Safari"));

        rowOf(list, "iOS Safari").performClick();
        AppStart.settle();
        assertEquals("UA切换成功,请手动刷新网页", ShadowToast.getTextOfLatestToast());
        // "iOS Safari" is index 1 in the seeded order above.
        UserAgentItem ios = list.uaList.get(1);
        // The choice is stored as the item's id under currentUserAgentEngineId; the -1 fallback
        // makes a missing key fail the assert.
        assertEquals(ios.id, PrefsStore.instance.prefs.getInt("currentUserAgentEngineId", -1));
        assertTrue(checked(list, "iOS Safari"));
        assertFalse(checked(list, "默认"));
        // The open tab's WebView gets the chosen UA string at once, even though the toast asks for
        // a manual reload.
        assertEquals(ios.value, tab.webView.getSettings().getUserAgentString());

        // Opened again, the list is not seeded a second time and keeps the choice.
        SettingsUi.back(activity);
        tap(activity, "浏览器标识(UA)");
        UaListFragment again = (UaListFragment) top(activity);
        assertTrue(await(() -> !again.uaList.isEmpty()));
        // Still six entries: opening again does not add the built-ins twice, and the stored choice
        // stays checked.
        assertEquals(6, again.uaList.size());
        assertTrue(checked(again, "iOS Safari"));
    }

    @Test
    public void customUaIsAddedEditedAndDeletedButBuiltInOnesAreRefused() {
        MainActivity activity = SettingsUi.boot();
        UaListFragment list = openList(activity);

        // top_bar_plus_xx opens an empty editor for a new entry.
        list.requireView().findViewById(R.id.top_bar_plus_xx).performClick();
        AppStart.settle();
        assertTrue(top(activity) instanceof UaEditFragment);
        save(activity, "", "");
        assertEquals("缺少必要信息", ShadowToast.getTextOfLatestToast());
        save(activity, "My UA", "Agent/1.0");
        // The new entry is appended last, at index 6, and only it is marked editable.
        assertTrue(await(() -> list.uaList.size() == 7));
        assertTrue(top(activity) instanceof UaListFragment);
        assertEquals("My UA", list.uaList.get(6).title);
        assertTrue(list.uaList.get(6).canEdit);

        rowMenu(activity, list, "My UA", "编辑");
        UaEditFragment edit = (UaEditFragment) top(activity);
        assertEquals("编辑UA", ((android.widget.TextView) edit.requireView().findViewById(R.id.ua_edit_title)).getText().toString());
        assertEquals("Agent/1.0", edit.uaField.getText());
        // Saving an edit replaces the last entry's value and leaves the count at seven.
        save(activity, "My UA", "Agent/2.0");
        assertTrue(await(() -> top(activity) instanceof UaListFragment && "Agent/2.0".equals(list.uaList.get(list.uaList.size() - 1).value)));
        assertEquals(7, list.uaList.size());

        // Built-in rows are refused with a toast; the editor never opens and nothing is deleted.
        rowMenu(activity, list, "iOS Safari", "编辑");
        assertEquals("内置UA不能编辑", ShadowToast.getTextOfLatestToast());
        assertTrue(top(activity) instanceof UaListFragment);
        rowMenu(activity, list, "iOS Safari", "删除");
        assertEquals("内置UA不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(7, list.uaList.size());

        rowMenu(activity, list, "My UA", "删除");
        assertTrue(await(() -> list.uaList.size() == 6));
        assertFalse(titles(list).contains("My UA"));
        // Gone from the table too.
        List<?> rows = (List<?>) new app.useragent.UaCallbackHandler(
                com.ixnotro.browser.setting.web.ua.db.UADatabase.getInstance(), 2).call();
        // Storage is back to the six seeded rows, so the delete reached the table and not only
        // uaList.
        assertEquals(6, rows.size());
    }
}
