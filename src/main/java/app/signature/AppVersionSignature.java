/*
 * Gives one Glide cache Key per package name, built from the app's versionCode so that a new
 * version yields a different key. obtain checks a static concurrent map first and builds a key
 * only when none is stored; putIfAbsent settles races so that concurrent callers end up with one
 * instance. When package info cannot be read, a random UUID is used instead of the version, so
 * that key does not match across process runs.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {
    /**
     * Keyed by package name; an entry lasts until clear is called.
     */
    private static final ConcurrentMap<String, Key> CACHE = new ConcurrentHashMap();
    private static final String TAG = "AppVersionSignature";

    private AppVersionSignature() {
    }

    @Nullable
    private static PackageInfo getPackageInfo(@NonNull Context contxt) {
        try {
            return contxt.getPackageManager().getPackageInfo(contxt.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot resolve info for" + contxt.getPackageName(), e);
            return null;
        }
    }

    @NonNull
    private static String getVersion(@Nullable PackageInfo packageInfo) {
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static Key obtain(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key result = (Key)CACHE.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // If another thread stored a key first, that key is returned and the one just built is
            // dropped.
            Key currentResult = (Key)CACHE.putIfAbsent(packageName, result);
            if (currentResult != null) {
                result = currentResult;
            }
        }

        return (Key)result;
    }

    @NonNull
    private static Key createSignature(@NonNull Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        String version = getVersion(packageInfo);
        return new ObjectKey(version);
    }

    @VisibleForTesting
    public static void clear() {
        // The next obtain then rebuilds the key, which picks up a changed versionCode or draws a
        // new UUID.
        CACHE.clear();
    }
}
