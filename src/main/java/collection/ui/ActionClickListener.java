/*
 * Handles two toolbar clicks on the collection screen, chosen by mode. Mode 0 pops up a menu whose
 * single delete-all entry is backed by a SearchCallback on the owner, and any other mode pops the
 * activity's fragment back stack.
 */
package collection.ui;

import android.view.View;

import app.license.AgentMenu;

public final class ActionClickListener implements View.OnClickListener {
    public final CollectionFragment owner;
    public final int mode;

    public ActionClickListener(CollectionFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only mode 0 is special; 1 and every other value fall through to the back-stack pop.
        switch (this.mode) {
            case 0:
                CollectionFragment owner = this.owner;
                owner.getClass();
                AgentMenu menu = new AgentMenu();
                menu.addItem("删除所有记录", 2131231190, 2, new SearchCallback(owner));
                menu.showAboveView(v);
                return;
            default:
                this.owner.getActivity().getSupportFragmentManager().popBackStack();
                return;
        }
    }
}
