/*
 * Drives MainActivity's back dispatcher through Robolectric and checks the order in which presses
 * are consumed. An open tab switcher closes first. A loaded page then gives way to the home panel.
 * On the home panel a first press warns with a toast, and a second press within two seconds
 * finishes the activity. back() presses and then settles, so each assertion sees the result. The
 * second test rewinds lastPressTime to make a press late, and registers a PlayerLayout in the
 * shared PlayerWindowManager list, which dropPlayers empties after each test.
 */
package com.ixnotro.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.browser.web.WebFragment;
import app.player.PlayerLayout;
import app.player.PlayerWindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

/** Back: the fullscreen player first, then the tab switcher, then the page, then a second press within 2 s exits. */
@RunWith(RobolectricTestRunner.class)
public class BackTest {

    @After
    public void dropPlayers() {
        // PlayerWindowManager.INSTANCE is a singleton shared by all tests, so a player registered
        // here would otherwise still be seen by the next test's back handling.
        PlayerWindowManager.INSTANCE.windows.clear();
    }

    static void back(MainActivity a) {
        a.getOnBackPressedDispatcher().onBackPressed();
        // Settling after the press lets posted work finish before callers assert on visibility or
        // toasts.
        AppStart.settle();
    }

    @Test
    public void backClosesSwitcherThenPageThenExitsOnASecondPress() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"))).setup().get();
        AppStart.settle();
        WebFragment tab = a.currentTab;

        // Opens the tab switcher through the windowsContainer control, so the first back below has
        // the switcher to close.
        TabsTest.click(a, "windowsContainer");
        back(a);
        assertEquals(View.GONE, a.alertLayout.getVisibility());
        assertTrue(tab.isVisible());
        // The VIEW intent loaded a page, so the home panel stays hidden after the switcher closes;
        // the page is what the next press consumes.
        assertEquals(View.GONE, tab.homePanel.getVisibility());

        back(a);
        assertEquals(View.VISIBLE, tab.homePanel.getVisibility());
        assertFalse(a.isFinishing());
        // No toast yet: leaving the page used up that press, so the exit warning has not been
        // shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        // two presses in a row (the app reads the wall clock)
        a.getOnBackPressedDispatcher().onBackPressed();
        // The first press on the home panel only shows the warning and keeps the activity open.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // This press comes right after the previous one, inside the two-second window, so it
        // finishes the activity.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** A second press after 2 s only warns again; a fullscreen player takes back before anything else. */
    @Test
    public void lateSecondPressAndFullscreenPlayer() {
        // A launcher intent loads no page, so the very first back already reaches the exit
        // warning.
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();

        back(a);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // the first press was 2.5 s ago
        a.lastPressTime -= 2500;
        // Resetting makes the following assertion prove that a new toast was shown rather than
        // seeing the earlier one.
        ShadowToast.reset();
        back(a);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        PlayerLayout player = new PlayerLayout(a);
        a.fragmentContainer.addView(player);
        // The player is set to state 2 and, on the next line, registered with PlayerWindowManager;
        // back is then expected to go to this player before the switcher and leave it at state 0.
        player.state = 2;
        // The list holds weak references, so the local variable keeps the player alive for the
        // rest of the test.
        PlayerWindowManager.INSTANCE.windows.add(new WeakReference<>(player));
        TabsTest.click(a, "windowsContainer");
        ShadowToast.reset();
        back(a);
        assertEquals(0, player.state);
        // the switcher stays open and nothing else happened
        assertEquals(View.VISIBLE, a.alertLayout.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        back(a);
        assertEquals(View.GONE, a.alertLayout.getVisibility());
        // With the player handled and the switcher closed, the single start tab is still the
        // current one.
        assertSame(a.tabAdapter.tabs.get(0), a.currentTab);
    }
}
