package app.useragent;

/** EventBus event: the user agent list was edited; the list screen reloads. */
public final class BookmarkChangedEvent {
}
