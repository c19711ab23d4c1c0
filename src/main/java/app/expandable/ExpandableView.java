/*
 * Adds a settable expanded-component id hint to the Material ExpandableWidget contract.
 */
package app.expandable;

import androidx.annotation.IdRes;

import com.google.android.material.expandable.ExpandableWidget;

public interface ExpandableView extends ExpandableWidget {
    @IdRes
    int getExpandedComponentIdHint();

    void setExpandedComponentIdHint(@IdRes int i);
}
