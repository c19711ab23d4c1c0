/*
 * Groups a name, a value and a string-to-string parameter map; the map is kept as passed, not
 * copied.
 */
package app.download.ui;

import java.util.HashMap;

public final class ParamBundle {

    public final String name;
    public final HashMap<String, String> params;
    public final String value;

    public ParamBundle(String name, HashMap params, String value) {
        this.name = name;
        this.params = params;
        this.value = value;
    }
}
