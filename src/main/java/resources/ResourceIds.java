/*
 * Holds one mutable static action identifier inside a nested holder class that cannot be
 * instantiated.
 */
package resources;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class ActionIds {
        public static int ACTION_ID = 2131362434;

        private ActionIds() {
        }
    }
}
