/*
 * Menu item that forwards a move to GroupMenuActions.onResult. Mode 0 passes true, which moves the
 * group up, and every other mode passes false, which moves it down.
 */
package app.download.ui;

import app.license.MenuAction;

public final class GroupMoveAction implements MenuAction {
    public final int mode;
    public final GroupMenuActions owner;

    public GroupMoveAction(final GroupMenuActions groupMenuActions, final int n) {
        this.mode = n;
        this.owner = groupMenuActions;
    }

    @Override
    public final void perform() {
        if (this.mode == 0)
            this.owner.onResult(Boolean.TRUE);
        else
            this.owner.onResult(Boolean.FALSE);
    }
}
