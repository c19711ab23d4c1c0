package recycler;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that remembers where on the screen the row was last touched, so a long-press menu
 * opens at the finger (touchX/touchY are raw screen coordinates; anchorView is the row).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public float touchX;
    public float touchY;
    public View anchorView;

    @SuppressLint("ClickableViewAccessibility")
    public BaseViewHolder(View itemView) {
        super(itemView);
        anchorView = itemView;
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                }
                return false;
            }
        });
    }
}
