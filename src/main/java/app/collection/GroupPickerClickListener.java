/*
 * Opens a group picker menu above the clicked view. The menu has a header, a create-group item
 * backed by TextViewUpdater, a separator, and one item per stored group name. Choosing a name
 * writes it into the target TextView through TextSetter. The two kinds build the same menu and
 * differ only in the variant numbers passed to TextViewUpdater (2 or 0) and TextSetter (1 or 0).
 */
package app.collection;

import android.view.View;
import android.widget.TextView;

import app.license.AgentMenu;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import java.util.ArrayList;

public final class GroupPickerClickListener implements View.OnClickListener {
    // Selects which of the listener's actions runs.
    public final int kind;
    public final TextView view;

    public GroupPickerClickListener(TextView textView, int n) {
        this.kind = n;
        this.view = textView;
    }

    @Override
    public final void onClick(View anchorView) {
        switch (this.kind) {
            case 0: {
                AgentMenu agentMenu = new AgentMenu();
                agentMenu.addText(-1, "\u9009\u62e9\u5206\u7ec4");
                agentMenu.addItem("\u65b0\u5efa\u7ec4", 2131231181, 0, new TextViewUpdater(this.view, 2));
                agentMenu.addSeparator();
                // Group names are read from the database on each click, so groups created since
                // the last opening appear.
                for (String string : (ArrayList<String>) MivaVexDatabase.getCollectionGroupNames()) {
                    agentMenu.addItem(string, 2131231175, 0, new TextSetter(this.view, string, 1));
                }
                // The menu is anchored to the clicked view, not to the TextView it updates.
                agentMenu.showAboveView(anchorView);
                return;
            }
            default: {
                AgentMenu agentMenu = new AgentMenu();
                agentMenu.addText(-1, "\u9009\u62e9\u5206\u7ec4");
                agentMenu.addItem("\u65b0\u5efa\u7ec4", 2131231181, 0, new TextViewUpdater(this.view, 0));
                agentMenu.addSeparator();
                for (String string : (ArrayList<String>) MivaVexDatabase.getCollectionGroupNames()) {
                    agentMenu.addItem(string, 2131231175, 0, new TextSetter(this.view, string, 0));
                }
                agentMenu.showAboveView(anchorView);
                return;
            }
        }
    }
}
