/*
 * Accepts file names ending in .mht in any letter case; when a pattern is set, it also requires
 * the lowercased name to contain the pattern. The pattern is compared as given, so Page.MHT
 * matches page but not Page.
 */
package offline.files;

import java.io.File;
import java.io.FilenameFilter;

public final class MhtFileFilter implements FilenameFilter {
    public final String pattern;

    public MhtFileFilter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File file, String str) {
        boolean z = false;
        if (!str.toLowerCase().endsWith(".mht")) {
            return false;
        }
        if (this.pattern == null || this.pattern.isEmpty()) {
            return true;
        }
        z = str.toLowerCase().contains(this.pattern);
        return z;
    }
}
