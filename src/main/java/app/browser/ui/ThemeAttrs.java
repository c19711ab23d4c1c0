/*
 * Holds three static arrays of resource identifiers, grouped as color, label-color and focus-color
 * sets.
 */
package app.browser.ui;

public abstract class ThemeAttrs {
    public static final int[] COLOR_ATTRS = {2130969121, 2130969123, 2130969125, 2130969722, 2130969731};

    public static final int[] LABEL_COLOR_ATTRS = {2130969411, 2130969502, 2130969716};

    public static final int[] FOCUS_COLOR_ATTRS = {2130969110};
}
