package app.license;

/** Base of the rows an AgentMenu holds (DownloadTask, SeparatorItem, TextItem). */
public abstract class ListItem {
}
