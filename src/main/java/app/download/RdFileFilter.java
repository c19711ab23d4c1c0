/*
 * Accepts file names ending in .rd in any case, such as "key.RD"; the directory argument is
 * ignored.
 */
package app.download;

import java.io.File;
import java.io.FilenameFilter;

public final class RdFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String str) {
        return str.toLowerCase().endsWith(".rd");
    }
}
