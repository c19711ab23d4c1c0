package app.useragent;

/** EventBus event: the current user agent changed. */
public final class UserAgentEvent {
}
