package app.download.ui;

import android.view.View;

import app.concurrent.QueueBase;
import app.license.AppUtil;

import tasks.ActionTask;

import java.io.File;
import java.util.ArrayList;

public final class FileTask implements Runnable {

    public final int mode;
    public final FileBrowserFragment owner;

    public FileTask(final FileBrowserFragment owner, final int n) {
        this.mode = n;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                FileBrowserFragment fileBrowserFragment = this.owner;
                // listFiles returns null if the directory cannot be read, and that null is passed
                // on unchanged.
                final File[] listFiles = fileBrowserFragment.directory.listFiles();
                // The file list is built on the calling queue, but its result is handled on
                // mainQueue.
                QueueBase.mainQueue.post(new ActionTask(fileBrowserFragment, listFiles, 20));
                break;
            case 1:
                final FileBrowserFragment fileBrowserFragment2 = this.owner;
                // Every cut file is copied into the current directory before the list is cleared.
                for (final File sourceFile : (ArrayList<File>) FileBrowserFragment.cutFiles) {
                    AppUtil.copyWithRename(sourceFile, fileBrowserFragment2.directory);
                }
                FileBrowserFragment.cutFiles.clear();
                break;
            case 2:
                final FileBrowserFragment fileBrowserFragment3 = this.owner;
                // Each file is copied before it is deleted, so the source still exists while it is
                // being copied.
                for (final File file : (ArrayList<File>) FileBrowserFragment.copiedFiles) {
                    AppUtil.copyWithRename(file, fileBrowserFragment3.directory);
                    AppUtil.deleteRecursively(file);
                }
                FileBrowserFragment.cutFiles.clear();
                break;
            // The HUD is shown on the current thread, and the listing then goes to globalQueue as
            // mode 0.
            default:
                FileBrowserFragment fileBrowserFragment4 = this.owner;
                if (fileBrowserFragment4.loadingHud != null) {
                    fileBrowserFragment4.loadingHud.setVisibility(View.VISIBLE);
                }
                QueueBase.globalQueue.post(new FileTask(fileBrowserFragment4, 0));
                break;
        }
    }
}
