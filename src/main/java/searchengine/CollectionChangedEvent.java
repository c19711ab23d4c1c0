package searchengine;

/** EventBus event: the search engine list was edited; the list screen reloads. */
public final class CollectionChangedEvent {
}
