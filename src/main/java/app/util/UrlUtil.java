package app.util;

import java.util.regex.Pattern;

/** Tells typed text that is a web address from search words. */
public final class UrlUtil {
    /** An address with or without scheme: host (name with a dot, IPv4 or localhost), optional port, path, query. */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "^(?:(?:https?|ftp|file)://)?"
                    + "(?:localhost|(?:\\d{1,3}\\.){3}\\d{1,3}|(?:[\\p{L}\\p{N}](?:[\\p{L}\\p{N}-]*[\\p{L}\\p{N}])?\\.)+[\\p{L}]{2,63})"
                    + "(?::\\d{1,5})?"
                    + "(?:[/?#]\\S*)?$",
            Pattern.CASE_INSENSITIVE);

    /** Adds http:// to an address that has no scheme. */
    public static String completeUrl(String text) {
        String s = text.trim();
        if (s.contains("://")) {
            return s;
        }
        return "http://" + s;
    }
}
