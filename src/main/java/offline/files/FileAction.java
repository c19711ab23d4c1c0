/*
 * Menu action for one offline file row. Mode 0 opens the row's file in a new tab through a
 * FileSession, and any other mode shares a file.
 */
package offline.files;

import app.license.AppUtil;
import app.license.MenuAction;

import com.ixnotro.browser.MainActivity;

import app.history.FileSession;

import java.io.File;

public final class FileAction implements MenuAction {
    public final int mode;
    public final FileViewHolder owner;

    public FileAction(final FileViewHolder fileViewHolder, final int n) {
        this.mode = n;
        this.owner = fileViewHolder;
    }

    @Override
    public final void perform() {
        final FileViewHolder owner = this.owner;
        if (this.mode == 0) {
            MainActivity.instance.addTab(new FileSession(owner.file), true, true, false);
            return;
        }
        // Strip the five-character suffix to find the original file next to it
        final String absolutePath = owner.file.getAbsolutePath();
        // For example, /d/page.html.abcd becomes /d/page.html. That file is shared if it exists;
        // otherwise the row's own file is shared. The absolute path must have at least five
        // characters for substring to succeed.
        final File file = new File(absolutePath.substring(0, absolutePath.length()-5));
        if (file.exists()) {
            AppUtil.shareFile(file);
            return;
        } else {
            AppUtil.shareFile(owner.file);
            return;
        }
    }
}
