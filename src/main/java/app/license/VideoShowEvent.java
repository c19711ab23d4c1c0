package app.license;

/** EventBus event: The videos found on a page, or how they are shown, changed. */
public final class VideoShowEvent {
}
