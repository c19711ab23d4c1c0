/*
 * A Properties table whose keys() enumeration gives each key's string form in sorted order,
 * instead of the table's hash order.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections4.iterators.IteratorEnumeration;

public class SortedProperties extends Properties {
    private static final long serialVersionUID = 1L;

    /**
     * Returns the keys as strings in sorted order.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
	public synchronized Enumeration<Object> keys() {
        Set<Object> keySet = keySet();
        List<String> keySetStrings = new ArrayList<String>(keySet.size());
        for (Object object : keySet) {
        	keySetStrings.add(object.toString());
		}
        // Sorting uses String natural order, so "b10" comes before "b9". The enumeration yields
        // strings even when the keys are other objects.
        Collections.sort(keySetStrings);
        return new IteratorEnumeration(keySetStrings.iterator());
    }
}
