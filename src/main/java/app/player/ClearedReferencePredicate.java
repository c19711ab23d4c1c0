/*
 * Matches WeakReference entries whose referent is gone, so a list can be pruned of cleared
 * references.
 */
package app.player;

import java.lang.ref.WeakReference;
import java.util.function.Predicate;

public final class ClearedReferencePredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return ((WeakReference) obj).get() == null;
    }
}
