/*
 * Turns a menu choice into a reorder direction for a group: perform() passes the owner's onResult
 * a Boolean, TRUE for mode 0 and FALSE for any other mode, which GroupMenuListener reads as move
 * up or move down.
 */
package app.collection;

import app.license.MenuAction;

public final class BooleanActionTask implements MenuAction {

    public final GroupMenuListener owner;
    public final int mode;

    public BooleanActionTask(GroupMenuListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void perform() {
        switch (mode) {
            case 0:
                Boolean value = Boolean.TRUE;
                owner.onResult(value);
                break;
            default:
                Boolean value2 = Boolean.FALSE;
                owner.onResult(value2);
                break;
        }
    }
}
