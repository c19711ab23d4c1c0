package app.settings;

/**
 * Base of the rows a settings page lists: SettingItem, HeaderItem and InfoItem. SettingsAdapter
 * picks each row's view type from its subclass.
 */
public abstract class ListItem {
}
