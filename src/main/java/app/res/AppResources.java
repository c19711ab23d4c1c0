/*
 * Exposes the recyclerViewMenu view id as a static field; cannot be instantiated.
 */
package app.res;

import com.ixnotro.browser.R;

public final class AppResources {
    public static final class IdResources {
        public static int resourceId = R.id.recyclerViewMenu;

        private IdResources() {
        }
    }

    private AppResources() {
    }
}
