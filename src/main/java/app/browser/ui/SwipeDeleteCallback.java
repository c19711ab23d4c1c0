/*
 * Lets tabs in a RecyclerView be dismissed by a horizontal swipe while reordering is kept off. A
 * swipe left or right removes that tab from the activity.
 */
package app.browser.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.MainActivity;

public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public final MainActivity activity;

    public SwipeDeleteCallback(MainActivity mainActivity) {
        // Drag flags are 0. Swipe flags are 12, which is LEFT (4) | RIGHT (8).
        super(0, 12);
        this.activity = mainActivity;
    }

    @Override // ItemTouchHelper.Callback
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every move, which matches the zero drag flags.
        return false;
    }

    @Override // ItemTouchHelper.Callback
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        // Only the two enabled directions remove a tab. The position is read when the swipe
        // completes.
        if (direction == 4 || direction == 8) {
            this.activity.removeTab(position);
        }
    }
}
