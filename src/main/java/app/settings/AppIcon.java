/*
 * Immutable pair of an icon resource id and a component name string.
 */
package app.settings;

/** 图标切换 - AppIcon */
public final class AppIcon {
    public final int iconRes;
    public final String alias;

    public AppIcon(int iconRes, String alias) {
        this.iconRes = iconRes;
        this.alias = alias;
    }
}
