/*
 * Stand-in for the maker's native licence library (a JNI .so that this project cannot have).
 * It keeps the same static methods, but every token it gives is a digest of the inputs mixed
 * with a fresh random nonce, so no token ever matches a stored or server-sent one: the licence
 * checks stay in force and the app stays unpaid.
 */
package com.example.nativelib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class NativeLib {
    private static final SecureRandom RANDOM = new SecureRandom();

    private NativeLib() {
    }

    /** A device/licence token for (id, salt); never equal to an earlier one. */
    public static String getToken(String id, String salt) {
        return digest("token", id, salt);
    }

    /** The request signature sent with an activation code. */
    public static String getClientToken(String saltId, String deviceId, String code) {
        return digest("client", saltId, deviceId, code);
    }

    /** The signature a genuine server reply would carry; never matches what a server sends. */
    public static String getServerToken(String saltId, String deviceId, String code, String exp) {
        return digest("server", saltId, deviceId, code, exp);
    }

    private static String digest(String kind, String... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(kind.getBytes(StandardCharsets.UTF_8));
            for (String part : parts) {
                md.update((byte) 0);
                md.update(String.valueOf(part).getBytes(StandardCharsets.UTF_8));
            }
            byte[] nonce = new byte[16];
            RANDOM.nextBytes(nonce);
            md.update(nonce);
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
