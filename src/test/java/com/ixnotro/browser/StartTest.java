/*
 * Checks a cold start from a launcher intent. Robolectric builds and sets up MainActivity, and
 * pending work settles. After that the tab adapter must hold exactly one tab, and a view with id
 * name web_tool_bar must be found.
 */
package com.ixnotro.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartOpensOneTabWithItsToolbar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();

        assertEquals(1, activity.tabAdapter.tabs.size());
        assertNotNull(AppStart.find(activity, "web_tool_bar"));
    }
}
