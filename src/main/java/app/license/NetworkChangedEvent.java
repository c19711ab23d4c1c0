package app.license;

/** EventBus event: The device's network changed (available, lost or its transports changed). */
public final class NetworkChangedEvent {
}
