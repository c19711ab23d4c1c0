package app.license;

/** Told the new state when a switch is turned on or off. */
public interface ToggleListener {
    void onToggle(boolean on);
}
