package app.license;

/** EventBus event: The ad blocker switch changed; subscribers re-read IsEnableAdBlocker. */
public final class AdBlockerEvent {
}
