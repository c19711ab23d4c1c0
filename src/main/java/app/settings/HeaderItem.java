package app.settings;

/** A group separator with no content; it ends a group of SettingItem rows. */
public final class HeaderItem extends ListItem {
}
