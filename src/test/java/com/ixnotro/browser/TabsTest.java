/*
 * Drives MainActivity's tabs the way a user would: tapping views by resource id name, then
 * checking the tab adapter's list, the current tab and the switcher overlay alertLayout. The shown
 * helpers walk only views that are on screen, so with several tabs each holding a toolbar, the
 * visible one is hit. Each action is followed by AppStart.settle, so posted work runs before the
 * asserts read state.
 */
package com.ixnotro.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.SwipeDeleteCallback;
import app.browser.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tabs: new and private tab, the tab switcher (select, close, swipe, close all, return). */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Launches the activity as a launcher start and settles. Unlike SettingsUi.boot, it clears no
     * stored preferences first.
     */
    static MainActivity boot() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        return a;
    }

    /** The shown view with this id name (AppStart.find stops at the first match, often a hidden tab's). */
    static View shown(MainActivity a, String name) {
        // Resolves the id name at runtime; an unknown name gives 0, so only a view whose id is 0
        // could match.
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        // Tries each root from AppStart.windows in order and returns the first shown match.
        for (View root : AppStart.windows(a)) {
            View v = shown(root, id);
            if (v != null) return v;
        }
        return null;
    }

    static View shown(View v, int id) {
        // isShown is false when the view or any ancestor is not visible, so a hidden tab's whole
        // subtree is cut off at its top.
        if (!v.isShown()) return null;
        // Depth-first and parent before children: a matching group wins over a matching child, and
        // earlier children win over later ones.
        if (v.getId() == id) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = shown(g.getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    static void click(MainActivity a, String id) {
        View v = shown(a, id);
        // Fails with the id name when nothing shown carries it, instead of a NullPointerException
        // on the click.
        assertNotNull("no visible " + id, v);
        v.performClick();
        AppStart.settle();
    }

    static String windowCount(MainActivity a) {
        // The cast has no null check, so a missing shown windowCountText throws here.
        return ((TextView) shown(a, "windowCountText")).getText().toString();
    }

    static RecyclerView.ViewHolder row(MainActivity a, int position) {
        RecyclerView list = (RecyclerView) shown(a, "tabList");
        // Only holders that are bound and laid out are found; a position with no laid-out row
        // gives null and the assert fails.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder;
    }

    @Test
    public void newTabAndPrivateTabCountOnTheToolbar() {
        MainActivity a = boot();
        // Kept to compare with the tab the switcher creates, and to read its toolbar later while
        // it is hidden.
        WebFragment first = a.currentTab;
        assertEquals("1", windowCount(a));

        // windowsContainer opens the switcher; making a new tab closes it again, so alertLayout
        // goes back to GONE.
        click(a, "windowsContainer");
        assertEquals(View.VISIBLE, a.alertLayout.getVisibility());
        click(a, "newTabButton");
        assertEquals(View.GONE, a.alertLayout.getVisibility());
        assertEquals(2, a.tabAdapter.tabs.size());
        assertNotSame(first, a.currentTab);
        assertFalse(a.currentTab.isPrivate);
        assertTrue(a.currentTab.isVisible());
        assertEquals("2", windowCount(a));

        click(a, "windowsContainer");
        // A long press on newTabButton opens a private tab, where a click opens a normal one.
        shown(a, "newTabButton").performLongClick();
        AppStart.settle();
        assertEquals(3, a.tabAdapter.tabs.size());
        assertTrue(a.currentTab.isPrivate);
        assertEquals("3", windowCount(a));
        // the hidden tabs' toolbars count too
        assertEquals("3", first.toolBar.windowCountText.getText().toString());
    }

    @Test
    public void switcherSelectsClosesSwipesAndReturns() {
        MainActivity a = boot();
        click(a, "windowsContainer");
        click(a, "newTabButton");
        click(a, "windowsContainer");
        click(a, "newTabButton");
        // Two new tabs make three in all; index 0 is the first tab and index 2 the newest, which
        // is current.
        WebFragment t0 = (WebFragment) a.tabAdapter.tabs.get(0);
        WebFragment t2 = (WebFragment) a.tabAdapter.tabs.get(2);

        click(a, "windowsContainer");
        // Tapping row 0 selects t0 and closes the switcher; t2, current until now, is hidden.
        row(a, 0).itemView.performClick();
        AppStart.settle();
        assertSame(t0, a.currentTab);
        assertEquals(View.GONE, a.alertLayout.getVisibility());
        assertTrue(t0.isVisible());
        assertFalse(t2.isVisible());

        click(a, "windowsContainer");
        // Closing the middle row with its close button keeps the switcher open and t0 current, and
        // t2 moves up to index 1.
        row(a, 1).itemView.findViewById(R.id.btnclose).performClick();
        AppStart.settle();
        assertEquals(2, a.tabAdapter.tabs.size());
        assertSame(t2, a.tabAdapter.tabs.get(1));
        assertSame(t0, a.currentTab);
        assertEquals(View.VISIBLE, a.alertLayout.getVisibility());

        // Calls the swipe callback directly, as ItemTouchHelper would after a left swipe, closing
        // row 1 (t2); its fragment leaves the manager and the count drops to 1.
        new SwipeDeleteCallback(a).onSwiped(row(a, 1), ItemTouchHelper.LEFT);
        AppStart.settle();
        assertEquals(1, a.tabAdapter.tabs.size());
        assertFalse(t2.isAdded());
        assertEquals("1", t0.toolBar.windowCountText.getText().toString());

        // returnButton closes the switcher and leaves the current tab as it was.
        click(a, "returnButton");
        assertEquals(View.GONE, a.alertLayout.getVisibility());
        assertTrue(t0.isVisible());
    }

    @Test
    public void closeAllLeavesOneNewTab() {
        MainActivity a = boot();
        WebFragment first = a.currentTab;
        click(a, "windowsContainer");
        click(a, "newTabButton");
        click(a, "windowsContainer");
        // closeAllButton asks for confirmation; the item with text "关闭所有窗口" is found anywhere in
        // the windows and confirms it.
        click(a, "closeAllButton");
        View item = AppStart.findText(a, "关闭所有窗口");
        assertNotNull(item);
        item.performClick();
        AppStart.settle();

        assertEquals(1, a.tabAdapter.tabs.size());
        // Closing every tab still leaves one tab, a new one rather than the first, which is no
        // longer added.
        assertNotSame(first, a.currentTab);
        assertFalse(first.isAdded());
        assertTrue(a.currentTab.isVisible());
        assertEquals(View.GONE, a.alertLayout.getVisibility());
        assertEquals("1", windowCount(a));
    }

    /** Which tab becomes current when one closes: the parent, else the previous, else the next; none left opens a new one. */
    @Test
    public void closingATabPicksTheNextCurrent() {
        MainActivity a = boot();
        WebFragment t0 = a.currentTab;
        click(a, "windowsContainer");
        click(a, "newTabButton");
        WebFragment t1 = a.currentTab;

        // a page opens a window (a child tab of t0): closing it goes back to t0, not to t1 before it
        WebView opener = t0.webView;
        // Builds the message a WebView hands to onCreateWindow: its obj is a WebViewTransport of
        // the opener, and its target is a Handler on the main looper.
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
        msg.obj = opener.new WebViewTransport();
        // Arguments are not a dialog, user gesture true; the new tab records t0 as its parent.
        t0.webChromeClient.onCreateWindow(opener, false, true, msg);
        AppStart.settle();
        WebFragment child = a.currentTab;
        assertSame(t0, child.parentFragment);
        // The child sits at index 2, after t0 and t1, so it is removed by that position.
        a.removeTab(2);
        AppStart.settle();
        // The parent t0 becomes current, even though t1 lies right before the child in the list.
        assertSame(t0, a.currentTab);
        assertTrue(t0.isVisible());

        // the current first tab closes: the next one takes over
        a.removeTab(0);
        AppStart.settle();
        assertSame(t1, a.currentTab);
        assertTrue(t1.isVisible());

        // the last tab closes: a new empty tab opens
        a.removeTab(0);
        AppStart.settle();
        assertEquals(1, a.tabAdapter.tabs.size());
        assertNotSame(t1, a.currentTab);
        assertTrue(a.currentTab.isVisible());
        assertEquals(View.VISIBLE, a.currentTab.homePanel.getVisibility());
    }
}
