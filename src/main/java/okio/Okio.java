/*
 * Static entry points named after the okio file, stream, socket, cipher and hashing helpers. Each
 * method only forwards its arguments to M_2 or N_2 and returns that result unchanged, adding no
 * logic of its own. The @NotNull marks are annotations for tools and are not checked at run time,
 * so a null argument reaches the delegate as is.
 */
package okio;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import kotlin.jvm.JvmName;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public final class Okio {
    @JvmOverloads
    @NotNull
    public static final Sink sink(@NotNull File file, boolean append) {
        // Forwards both arguments to M_2.m. The one-argument overload below calls M_2.l instead of
        // passing a default append flag.
        return M_2.m(file, append);
    }

    @JvmOverloads
    @NotNull
    public static final Sink sink(@NotNull File file) {
        Sink sink;
        sink = M_2.l(file);
        return sink;
    }


    @NotNull
    public static final Source source(@NotNull File file) {
        Source source;
        source = M_2.r(file);
        return source;
    }


    @NotNull
    public static final Source source(@NotNull java.io.InputStream inputStream) {
        Source source;
        source = M_2.s(inputStream);
        return source;
    }

    /**
     * The Socket and Path variants declare IOException, which callers must handle; the File and
     * stream variants declare none.
     */
    @NotNull
    public static final Source source(@NotNull Socket socket) throws IOException {
        Source source;
        source = M_2.t(socket);
        return source;
    }


    /**
     * The OpenOption varargs arrive as an array, so a call with no options passes an empty array.
     */
    @NotNull
    public static final Source source(@NotNull Path path, @NotNull OpenOption... openOptionArr) throws IOException {
        Source source;
        source = M_2.u(path, openOptionArr);
        return source;
    }

    @NotNull
    public static final Sink sink(@NotNull java.io.OutputStream outputStream) {
        Sink sink;
        sink = M_2.n(outputStream);
        return sink;
    }

    @NotNull
    public static final Sink sink(@NotNull Socket socket) throws IOException {
        Sink sink;
        sink = M_2.o(socket);
        return sink;
    }

    @NotNull
    public static final Sink sink(@NotNull java.nio.file.Path path, @NotNull java.nio.file.OpenOption... openOptionArr) throws IOException {
        Sink sink;
        sink = M_2.p(path, openOptionArr);
        return sink;
    }

    /**
     * Has the shape of a Kotlin default-argument bridge, with an extra int mask and an Object
     * parameter; all four values go to M_2.q as given.
     */
    public static Sink sink$default(File file, boolean z, int i, Object obj) {
        return M_2.q(file, z, i, obj);
    }

    @NotNull
    public static final Sink appendingSink(@NotNull File file) {
        Sink appendingSink;
        appendingSink = M_2.b(file);
        return appendingSink;
    }

    /**
     * buffer is overloaded on Sink and Source, and both overloads go to N_2. The cipher and
     * hashing wrappers below go to M_2.
     */
    @NotNull
    public static final BufferedSink buffer(@NotNull Sink sink) {
        BufferedSink buffer;
        buffer = N_2.b(sink);
        return buffer;
    }

    @NotNull
    public static final BufferedSource buffer(@NotNull Source source) {
        BufferedSource buffer;
        buffer = N_2.c(source);
        return buffer;
    }

    @NotNull
    public static final CipherSink cipherSink(@NotNull Sink sink, @NotNull Cipher cipher) {
        CipherSink cipherSink;
        cipherSink = M_2.d(sink, cipher);
        return cipherSink;
    }

    @NotNull
    public static final CipherSource cipherSource(@NotNull Source source, @NotNull Cipher cipher) {
        CipherSource cipherSource;
        cipherSource = M_2.e(source, cipher);
        return cipherSource;
    }

    @NotNull
    public static final HashingSink hashingSink(@NotNull Sink sink, @NotNull MessageDigest messageDigest) {
        HashingSink hashingSink;
        hashingSink = M_2.f(sink, messageDigest);
        return hashingSink;
    }

    /**
     * Same wrapping with a Mac instead of a MessageDigest, sent to a separate delegate method.
     */
    @NotNull
    public static final HashingSink hashingSink(@NotNull Sink sink, @NotNull Mac mac) {
        HashingSink hashingSink;
        hashingSink = M_2.g(sink, mac);
        return hashingSink;
    }

    @NotNull
    public static final HashingSource hashingSource(@NotNull Source source, @NotNull MessageDigest messageDigest) {
        HashingSource hashingSource;
        hashingSource = M_2.h(source, messageDigest);
        return hashingSource;
    }

    @NotNull
    public static final HashingSource hashingSource(@NotNull Source source, @NotNull Mac mac) {
        HashingSource hashingSource;
        hashingSource = M_2.i(source, mac);
        return hashingSource;
    }

    /**
     * Takes an AssertionError and returns M_2.j's boolean result for it.
     */
    public static final boolean l(@NotNull AssertionError assertionError) {
        boolean result;
        result = M_2.j(assertionError);
        return result;
    }

    /**
     * JvmName fixes the name seen from the JVM as blackhole.
     */
    @JvmName(name = "blackhole")
    @NotNull
    public static final Sink blackhole() {
        Sink blackhole;
        blackhole = N_2.a();
        return blackhole;
    }

    /**
     * b and m return v_2 values from M_2; m also declares IOException.
     */
    @NotNull
    public static final v_2 b(@NotNull ClassLoader classLoader) {
        v_2 result;
        result = M_2.c(classLoader);
        return result;
    }

    @NotNull
    public static final v_2 m(@NotNull v_2 v, @NotNull Q_2 q) throws IOException {
        v_2 result;
        result = M_2.k(v, q);
        return result;
    }

    /**
     * Generic over the Closeable type T and the block's result type R, so use returns whatever the
     * block returns, via N_2.d.
     */
    public static final <T extends Closeable, R> R use(T closableObj, @NotNull Function1<? super T, ? extends R> block) {
        R r;
        r = N_2.d(closableObj, block);
        return r;
    }
}
