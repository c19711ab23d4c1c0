/*
 * Glide Key built from an optional string, a long and an int. Keys are equal only when all three
 * parts match, and the digest covers all three. A null string is stored as empty, so null and ""
 * produce the same key.
 */
package app.signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class LongIntSignature implements Key {
    private final long longValue;
    private final int intValue;
    @NonNull
    private final String stringValue;

    public LongIntSignature(@Nullable String value, long longValue, int intValue) {
        this.stringValue = value == null ? "" : value;
        this.longValue = longValue;
        this.intValue = intValue;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The buffer holds exactly 12 bytes, 8 for the long and 4 for the int, written big-endian,
        // which is ByteBuffer's default order.
        messageDigest.update(ByteBuffer.allocate(12).putLong(this.longValue)
                .putInt(this.intValue).array());
        messageDigest.update(this.stringValue.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            LongIntSignature that = (LongIntSignature) o;
            if (this.longValue != that.longValue) {
                return false;
            } else if (this.intValue != that.intValue) {
                return false;
            } else {
                return this.stringValue.equals(that.stringValue);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.stringValue.hashCode();
        // XORs the long's high and low 32-bit halves into one int, the same way Long.hashCode
        // does.
        result = 31 * result + (int) (this.longValue ^ this.longValue >>> 32);
        result = 31 * result + this.intValue;
        return result;
    }
}
