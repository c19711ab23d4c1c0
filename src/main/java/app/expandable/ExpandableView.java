package app.expandable;

import androidx.annotation.D_2;

public interface ExpandableView extends Expandable {
    /**
     * 0 means no hint, matching the helper's default.
     */
    @D_2
    int getExpandedComponentIdHint();

    void setExpandedComponentIdHint(@D_2 int i);
}
