package app.browser.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Small shared helpers: inflating rows, building strings, logging caught exceptions. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Inflates layoutId with parent's context into root. */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** prefix followed by the number, e.g. concat(3, "aliasicon") = "aliasicon3". */
    public static String concat(int number, String prefix) {
        return prefix + number;
    }

    /** Same as concat: joinIndex(2, "button") = "button2". */
    public static String joinIndex(int index, String prefix) {
        return prefix + index;
    }

    /** The three strings in order. */
    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    /** The three strings in order. */
    public static String buildMessage(String a, String b, String c) {
        return a + b + c;
    }

    /** name followed by extension (".pdf"). */
    public static String withExtension(String name, String extension) {
        return name + extension;
    }

    /** name followed by suffix (".png"). */
    public static String withSuffix(String name, String suffix) {
        return name + suffix;
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Logs message + e's message under tag, with cause's stack trace. */
    public static void logException(Throwable e, StringBuilder message, String tag, Throwable cause) {
        message.append(e.getMessage());
        Log.e(tag, message.toString(), cause);
    }

    /** Same as logException. */
    public static void logError(Throwable e, StringBuilder message, String tag, Throwable cause) {
        logException(e, message, tag, cause);
    }
}
