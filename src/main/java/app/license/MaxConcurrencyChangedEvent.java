package app.license;

/** EventBus event: The DownloadMaxCount setting changed. */
public final class MaxConcurrencyChangedEvent {
}
