package app.license;

/**
 * One row of an AgentMenu: a title (or a provider of it), an icon (resource, URL or provider), a
 * colour style and the action run when the row is tapped.
 */
public final class DownloadTask extends ListItem {
    public int iconRes, colorStyle, textColor;
    public String title, iconUrl;
    public Job titleProvider, iconProvider;
    public MenuAction action;
}
