/*
 * Moves selected download tasks into a group made on the spot. As a menu action it opens the
 * new-group dialog, passing a fresh callback over the same list. As that callback, onResult takes
 * its first argument as the group name and saves each task whose group changes.
 */
package app.download;

import android.text.TextUtils;

import java.util.List;

import app.license.BiResultCallback;
import app.license.MenuAction;

public final class GroupMoveCallback implements MenuAction, BiResultCallback {

    public final List items;
    public GroupMoveCallback(List items) {
        this.items = items;
    }
    @Override
    public void perform() {
        DownloadManager.showNewGroupDialog(new GroupMoveCallback(items));
    }
    @Override
    public void onResult(Object obj, Object obj2) {
        String groupName = (String) obj;
        String userInput = (String) obj2;
        
        List<DownloadTask> tasksToRemove = items;
        
        for (DownloadTask task : tasksToRemove) {
            if (!TextUtils.equals(task.groupName,groupName)) {
                task.groupName = groupName;
                task.saveRecord();
            }
        }
        
        DownloadManager.getInstance().notifyListeners();
    }
}
