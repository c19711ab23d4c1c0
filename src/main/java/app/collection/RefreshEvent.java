/*
 * EventBus message whose flag tells CollectionFragment whether to reload after hiding its loading
 * overlay.
 */
package app.collection;

public final class RefreshEvent {
    public final boolean refreshing;

    public RefreshEvent(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
