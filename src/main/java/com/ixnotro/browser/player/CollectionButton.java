/*
 * Shows a favourite toggle whose state lives in collected. setCollection stores the new state and
 * swaps between the filled and outlined heart drawables. The constructor sets no image, so the
 * icon from the layout shows until the first call.
 */
package com.ixnotro.browser.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.ixnotro.browser.R;

public class CollectionButton extends AppCompatImageButton {

    public boolean collected = false;

    public CollectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollection(boolean collection) {
        collected = collection;
        if (collected) {
            setImageResource(R.drawable.ic_favorite);
        } else {
            setImageResource(R.drawable.ic_favorite_border);
        }
    }
}
