/*
 * Menu action that confirms a delete in PlaylistActions: choice 0 passes TRUE, meaning play the
 * previous item, and any other choice passes FALSE, meaning play the next.
 */
package app.player;

import app.license.MenuAction;

public final class DeleteConfirmAction
implements MenuAction {
    public final int choice;
    public final PlaylistActions owner;

    public DeleteConfirmAction(PlaylistActions playlistActions, int n) {
        this.choice = n;
        this.owner = playlistActions;
    }

    @Override
    public final void perform() {
        switch (this.choice) {
            default: {
                Boolean bl = Boolean.FALSE;
                this.owner.onResult(bl);
                break;
            }
            case 0: {
                Boolean bl = Boolean.TRUE;
                this.owner.onResult(bl);
            }
        }
    }
}
