package app.license;

/** EventBus event: The licence state changed (activated, restored or wiped). */
public final class LicenseChangedEvent {
}
