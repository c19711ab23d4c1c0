/*
 * Thin wrapper over one SharedPreferences file, shared through a single instance named
 * "UserDefaults". Getters return the default for a null key. Writers use apply, so a change is
 * visible in memory at once but saved to disk asynchronously.
 */
package app.license;

import android.content.SharedPreferences;

import com.ixnotro.browser.YSApplication;

public final class PrefsStore {


    public final SharedPreferences prefs;

    public PrefsStore(String name) {
        this.prefs = YSApplication.instance.getSharedPreferences(name, 0);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        if (key == null)
            return defValue;
        return this.prefs.getBoolean(key, defValue);
    }

    public final String getString(String key, String defValue) {
        if (key == null)return defValue;
        return this.prefs.getString(key, defValue);
    }

    /**
     * The put*2 setters take the value first and the key second, except putBoolean2.
     */
    public final void putString2(String value, String key) {
        if (key == null) return;
        this.prefs.edit().putString(key, value).apply();
    }

    public final void putInt2(int value, String key) {
        this.prefs.edit().putInt(key, value).apply();
    }
    public final void putBoolean2(String key, boolean value) {
        if (key == null) return;
        this.prefs.edit().putBoolean(key, value).apply();
    }


    /**
     * The instance is built at class load, so YSApplication.instance must already be set by then.
     */
    public static final PrefsStore instance = new PrefsStore("UserDefaults");
}
