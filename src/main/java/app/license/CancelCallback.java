package app.license;

/** A plain action with no argument and no result. */
public interface CancelCallback {
    void run();
}
