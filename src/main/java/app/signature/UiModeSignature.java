/*
 * Glide Key that combines the app-version key with the night-mode bits of the current
 * configuration, so cached entries differ between light and dark modes. The digest takes the
 * version key first and then the mode as four big-endian bytes. Equality requires both parts to
 * match.
 */
package app.signature;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeSignature implements Key {
    private final Key key;
    private final int uiMode;

    private UiModeSignature(int mode, Key key2) {
        this.uiMode = mode;
        this.key = key2;
    }

    @NonNull
    public static Key create(@NonNull Context contxt) {
        Key key2 = AppVersionSignature.obtain(contxt);
        // 48 is Configuration.UI_MODE_NIGHT_MASK (0x30), which keeps 16 for night off, 32 for
        // night on and 0 for undefined, and drops the mode-type bits.
        int uiMode2 = contxt.getResources().getConfiguration().uiMode & 48;
        return new UiModeSignature(uiMode2, key2);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UiModeSignature)) {
            return false;
        }
        UiModeSignature that = (UiModeSignature) o;
        if (this.uiMode == that.uiMode && this.key.equals(that.key)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(this.key, this.uiMode);
    }
}
