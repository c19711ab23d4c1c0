package app.license;

/** EventBus event: The player started, stopped or changed its item. */
public final class PlayerStateEvent {
}
