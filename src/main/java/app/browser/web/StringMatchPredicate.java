/*
 * Predicate over request paths. In mode 0 it is true when the path occurs anywhere in the stored
 * pattern; in any other mode it is true when the pattern ends with the path or with the path plus
 * a slash.
 */
package app.browser.web;

import java.util.function.Predicate;

public final class StringMatchPredicate implements Predicate {
    public final int mode;
    public final String pattern;
    public StringMatchPredicate (final String pattern, final int mode) {
        this.mode = mode;
        this.pattern = pattern;
    }

    @Override
    public final boolean test(final Object requestPath) {
        switch (mode) {
            case 0 -> {
                return pattern.contains((String) requestPath);
            }
            default -> {
                final String requestPathStr = (String) requestPath;
                return (pattern.endsWith(requestPathStr) || pattern.endsWith(requestPathStr + "/"));
            }
        }
    }
}
