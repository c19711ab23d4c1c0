/*
 * Watches one path for all events and, when an entry is created, deleted, modified or moved in or
 * out, posts its FileTask to the main queue.
 */
package app.download.ui;

import android.os.FileObserver;

import app.concurrent.QueueBase;

// 目录内容变化时在主线程执行回调
public final class FileChangeObserver extends FileObserver {

    public final FileTask owner;

    public FileChangeObserver(FileTask owner, String path) {
        super(path, FileObserver.ALL_EVENTS);
        this.owner = owner;
    }

    @Override
    public void onEvent(int eventType, String changedPath) {
        if (changedPath == null) {
            return;
        }
        // Masking drops flag bits such as IN_ISDIR, so events on subdirectories still match the
        // plain constants.
        eventType &= FileObserver.ALL_EVENTS;
        if (eventType == FileObserver.CREATE
                || eventType == FileObserver.DELETE
                || eventType == FileObserver.MOVED_TO
                || eventType == FileObserver.MODIFY
                || eventType == FileObserver.MOVED_FROM) {
            QueueBase.mainQueue.post(owner);
        }
    }
}
