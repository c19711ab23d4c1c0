package app.license;

/** An action run when an item is chosen. */
public interface ItemAction {
    void onAction();
}
