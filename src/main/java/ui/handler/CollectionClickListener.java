/*
 * Handles clicks on the collection screen, with one class serving several buttons through an
 * action code fixed at construction. Codes 0 to 2 pick a tab by setting the fragment's
 * currentIndex and then calling showTab. Code 3 opens a popup for clearing browsing history over
 * three time ranges. Any other code opens a bookmark export and import menu.
 */
package ui.handler;

import app.collection.FragmentCallback;
import app.license.AgentMenu;
import history.ui.HistoryFragment;
import history.ui.TimeSupplier;

import android.view.View;

public final class CollectionClickListener implements View.OnClickListener {

    public final int action;
    /**
     * The enclosing screen, whose index, child fragments and showTab are used directly.
     */
    public final CollectionFragment collection;

    public CollectionClickListener(CollectionFragment collection, int action) {
        this.action = action;
        this.collection = collection;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // The index is set before showTab runs, because showTab reads it and saves it.
                collection.currentIndex = 0;
                // true marks a user-driven switch, so a child created by this call gets its flag
                // set to false.
                collection.showTab(true);
                break;
            case 1:
                collection.currentIndex = 1;
                collection.showTab(true);
                break;
            case 2:
                collection.currentIndex = 2;
                collection.showTab(true);
                break;
            case 3: {
                HistoryFragment histories = collection.historyFragment;
                // historyFragment is assigned in showTab when the history tab is first shown;
                // while it is null, no menu appears.
                if (histories != null) {
                    AgentMenu agentMenu = new AgentMenu();
                    agentMenu.addText(-1, "清除网页历史记录");
                    HistoryClearConsumer consumer = new HistoryClearConsumer(histories);
                    // TimeSupplier codes 0, 1 and 2 go with the labels in that order, and all
                    // three feed the same consumer.
                    agentMenu.addItem("一小时内", 0, 0, new TimeSupplier(consumer, 0));
                    agentMenu.addItem("今天", 0, 0, new TimeSupplier(consumer, 1));
                    agentMenu.addItem("所有", 0, 0, new TimeSupplier(consumer, 2));
                    agentMenu.showAboveView(v);
                }
                break;
            }
            default: {
                // This field has the type app.collection.CollectionFragment, a different class
                // from the screen in this package with the same simple name.
                app.collection.CollectionFragment fragment = collection.bookmarkFragment;
                if (fragment != null) {
                    AgentMenu agentMenu = new AgentMenu();
                    agentMenu.addText(-1, "操作(仅支持html格式)");
                    // FragmentCallback codes 5 and 6 are passed to the bookmark child for the
                    // export and import items.
                    agentMenu.addItem("导出书签", 2131231186, 0, new FragmentCallback(fragment, 5));
                    agentMenu.addItem("导入书签", 2131231184, 0, new FragmentCallback(fragment, 6));
                    agentMenu.showAboveView(v);
                }
                break;
            }
        }
    }
}
