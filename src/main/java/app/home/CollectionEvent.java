package app.home;

/** EventBus event: the saved collections changed; the home panel reloads them. */
public final class CollectionEvent {
}
