package app.license;

/** EventBus event: The Allow4GDownload setting changed. */
public final class Allow4GChangedEvent {
}
