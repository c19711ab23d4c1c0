/*
 * Menu action that passes its file to AppUtil.shareFile; the mode is stored but both switch
 * branches do the same thing.
 */
package app.download.ui;

import app.license.AppUtil;
import app.license.MenuAction;

import java.io.File;

public final class FileDeleteTask implements MenuAction {
    public final File file;
    public final int mode;

    public FileDeleteTask(File sourceFile, int mode) {
        this.mode = mode;
        this.file = sourceFile;
    }

    @Override
    public final void perform() {
        switch (mode) {
            case 0:
                AppUtil.shareFile(file);
                break;
            default:
                AppUtil.shareFile(file);
                break;
        }
    }
}
