/*
 * Runs one of four file jobs for a CompletedListFragment, chosen by mode. Mode 0 lists the
 * fragment's directory and posts the array back to the main queue as an ActionTask of kind 20.
 * Modes 1 and 2 paste the static cut or copied file lists into that directory. Any other mode
 * shows the loading HUD and posts a mode-0 FileTask to the global queue.
 */
package app.download.ui;

import android.view.View;

import app.concurrent.QueueBase;
import app.license.AppUtil;

import tasks.ActionTask;

import java.io.File;
import java.util.ArrayList;

public final class FileTask implements Runnable {

    public final int mode;
    public final CompletedListFragment owner;

    public FileTask(final CompletedListFragment owner, final int n) {
        this.mode = n;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CompletedListFragment fileBrowserFragment = this.owner;
                // File.listFiles returns null when the directory cannot be listed, and that null
                // is passed on unchanged.
                final File[] listFiles = fileBrowserFragment.directory.listFiles();
                QueueBase.mainQueue.post(new ActionTask(fileBrowserFragment, listFiles, 20));
                break;
            case 1:
                final CompletedListFragment fileBrowserFragment2 = this.owner;
                // Every cut file is copied into the current directory, then deleted at its old
                // place, before the list is cleared.
                for (final File sourceFile : (ArrayList<File>) CompletedListFragment.cutFiles) {
                    AppUtil.copyWithRename(sourceFile, fileBrowserFragment2.directory);
                    AppUtil.deleteRecursively(sourceFile);
                }
                // The cut and copied lists are static, so clearing them empties them for every
                // CompletedListFragment.
                CompletedListFragment.cutFiles.clear();
                break;
            case 2:
                final CompletedListFragment fileBrowserFragment3 = this.owner;
                // Copied files stay where they are.
                for (final File file : (ArrayList<File>) CompletedListFragment.copiedFiles) {
                    AppUtil.copyWithRename(file, fileBrowserFragment3.directory);
                }
                CompletedListFragment.copiedFiles.clear();
                break;
            default:
                CompletedListFragment fileBrowserFragment4 = this.owner;
                if (fileBrowserFragment4.loadingHud != null) {
                    fileBrowserFragment4.loadingHud.setVisibility(View.VISIBLE);
                }
                QueueBase.globalQueue.post(new FileTask(fileBrowserFragment4, 0));
                break;
        }
    }
}
