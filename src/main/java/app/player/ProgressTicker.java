/*
 * Refreshes PlayerLayout's progress, then re-posts itself on the layout's handler, so it repeats
 * once per second until removed.
 */
package app.player;

public final class ProgressTicker implements Runnable {
    public final PlayerLayout player;

    public ProgressTicker(PlayerLayout playerLayout) {
        this.player = playerLayout;
    }

    @Override
    public final void run() {
        PlayerLayout playerLayout = this.player;
        PlayerLayout.updateProgress(playerLayout);
        playerLayout.handler.postDelayed((Runnable)this, 1000L);
    }
}
