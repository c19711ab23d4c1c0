/*
 * Saves and reads two longs per key as "a/b" text in a separate preferences store. Both directions
 * do nothing when the global PlayerPositionRecord setting, which defaults to true, is off.
 */
package app.player;

import android.util.Pair;

import app.license.PrefsStore;

public final class PlaybackPositionStore {
    public static final PlaybackPositionStore INSTANCE = new PlaybackPositionStore();
    public final PrefsStore store = new PrefsStore("PositionRecordManager");

    /**
     * Returns null when recording is off, the key is missing, there is no slash, or a part is not
     * a number. "12000/60000" gives (12000, 60000), and parts after the second are ignored.
     */
    public final Pair getSavedPosition(String str) {
        if (!PrefsStore.instance.getBoolean("PlayerPositionRecord", true)) {
            return null;
        }
        String string = this.store.getString(str, "");
        if (string == null || !string.contains("/")) {
            return null;
        }
        try {
            String[] split = string.split("/");
            return new Pair(Long.valueOf(Long.parseLong(split[0])), Long.valueOf(Long.parseLong(split[1])));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void savePosition(long j, long j2, String str) {
        if (!PrefsStore.instance.getBoolean("PlayerPositionRecord", true)) {
            return;
        }
        this.store.putString2(String.format("%d/%d", Long.valueOf(j), Long.valueOf(j2)), str);
    }
}
