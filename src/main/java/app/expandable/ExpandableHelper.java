/*
 * Keeps the expanded flag and an expanded-component id hint for a view that implements
 * ExpandableWidget. When the expanded state changes, it tells a CoordinatorLayout parent so that
 * views depending on this one can react. Both values round-trip through a Bundle under fixed keys,
 * and restoring an expanded state sends the same notification as expanding.
 */
package app.expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandableHelper {
    private boolean expanded = false;
    @IdRes
    private int expandedIdHint = 0;
    @NonNull
    private final View view;

    /**
     * The widget must itself be a View; anything else fails this cast with a ClassCastException.
     */
    public ExpandableHelper(ExpandableWidget expandableView) {
        view = (View) expandableView;
    }

    /**
     * Does nothing when the view is detached or its parent is not a CoordinatorLayout.
     */
    private void notifyCoordinatorLayout() {
        ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    @IdRes
    public final int getExpandedComponentIdHint() {
        return expandedIdHint;
    }

    public final void setExpandedComponentIdHint(@IdRes int i) {
        expandedIdHint = i;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void onRestoreInstanceState(@NonNull Bundle bundle) {
        expanded = bundle.getBoolean("expanded", false);
        expandedIdHint = bundle.getInt("expandedComponentIdHint", 0);
        // A collapsed state after restore matches the default, so only an expanded one needs to
        // reach dependent views.
        if (expanded) {
            // 更新 CoordinatorLayout 的依赖视图
            notifyCoordinatorLayout();
        }
    }

    @NonNull
    public final Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedIdHint);
        return bundle;
    }

    /**
     * Returns true only on a real change. For example, setExpanded(true) called twice gives true
     * then false, and only the first call notifies.
     */
    public final boolean setExpanded(boolean z) {
        if (expanded != z) {
            expanded = z;
            notifyCoordinatorLayout();
            return true;
        }
        return false;
    }
}
