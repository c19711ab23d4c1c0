/*
 * Click handler for the header of a TaskTabFragment. Kinds 0 and 1 pick the downloading or
 * completed tab. Kind 2 opens the "more" menu. Any other kind toggles select mode. Kind 2 and the
 * default branch act on whichever child fragment tabIndex points to. Every kind except 2 ends by
 * refreshing the select icon.
 */
package app.download.ui;

import android.view.View;

import app.browser.ui.ActionDispatcher;
import app.download.DownloadTask;
import app.license.AgentMenu;
import com.ixnotro.browser.R;

import java.util.List;

public final class ModeClickListener implements View.OnClickListener {
    public final int kind;
    public final TaskTabFragment owner;

    public ModeClickListener(TaskTabFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TaskTabFragment taskTabFragment = this.owner;
                // tabIndex must be set before switchTab runs, because switchTab reads it to choose
                // the child fragment and saves it to preferences.
                taskTabFragment.tabIndex = 0;
                taskTabFragment.switchTab(true);
                taskTabFragment.refreshSelectIcon();
                return;
            case 1:
                TaskTabFragment taskTabFragment2 = this.owner;
                taskTabFragment2.tabIndex = 1;
                taskTabFragment2.switchTab(true);
                taskTabFragment2.refreshSelectIcon();
                return;
            case 2:
                TaskTabFragment taskTabFragment3 = this.owner;
                // Tab 0 uses the downloading fragment's menu. It has five items that carry
                // ActionDispatcher codes 3, 5, 6, 7 and 8, with a separator before the last two.
                if (taskTabFragment3.tabIndex == 0) {
                    DownloadGroupFragment downloadGroupFragment = taskTabFragment3.downloadingFragment;
                    downloadGroupFragment.getClass();
                    AgentMenu agentMenu = new AgentMenu();
                    agentMenu.addItem("\u65b0\u5efa\u7ec4", R.drawable.img_newgroup, 0, new ActionDispatcher(3));
                    agentMenu.addItem("\u5168\u90e8\u6682\u505c", R.drawable.imgtastpause, 0, new ActionDispatcher(5));
                    agentMenu.addItem("\u5168\u90e8\u5f00\u59cb", R.drawable.imgdownload, 0, new ActionDispatcher(6));
                    agentMenu.addSeparator();
                    agentMenu.addItem("\u4e0b\u8f7d\u8bbe\u7f6e", 0, 0, new ActionDispatcher(7));
                    agentMenu.addItem("\u64ad\u653e\u8bbe\u7f6e", 0, 0, new ActionDispatcher(8));
                    agentMenu.showAboveView(view);
                } else {
                    CompletedListFragment fileBrowserFragment = taskTabFragment3.completedFragment;
                    fileBrowserFragment.showPasteMenu(view);
                }
                return;
            default:
                TaskTabFragment taskTabFragment4 = this.owner;
                if (taskTabFragment4.tabIndex == 0) {
                    DownloadGroupFragment downloadGroupFragment2 = taskTabFragment4.downloadingFragment;
                    // On this tab, pendingRefresh is the select-mode flag that refreshSelectIcon
                    // reads. z keeps the value from before the toggle.
                    boolean z = downloadGroupFragment2.pendingRefresh;
                    downloadGroupFragment2.pendingRefresh = !z;
                    for (int i = 0; i < downloadGroupFragment2.sectionAdapter.getSectionCount(); i++) {
                        List<DownloadTask> list = ((GroupSection) downloadGroupFragment2.sectionAdapter.getSection(i)).tasks;
                        if (list != null) {
                            for (DownloadTask downloadTask : list) {
                                // Clears the busy flag on every task in every section and skips
                                // sections with no task list, so each toggle of the mode starts
                                // from a cleared state.
                                downloadTask.busy = false;
                            }
                        }
                    }
                    // z is the old state. Leaving select mode hides the tool view (8 is
                    // View.GONE), and entering it shows the tool view (0 is View.VISIBLE).
                    downloadGroupFragment2.toolView.setVisibility(z ? 8 : 0);
                    downloadGroupFragment2.sectionAdapter.notifyDataSetChanged();
                    downloadGroupFragment2.updateBatchButtons();
                } else {
                    CompletedListFragment fileBrowserFragment2 = taskTabFragment4.completedFragment;
                    fileBrowserFragment2.setSelectMode(!fileBrowserFragment2.selectMode);
                }
                taskTabFragment4.refreshSelectIcon();
                return;
        }
    }
}
