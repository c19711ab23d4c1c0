package app.download;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.browser.web.MenuItem;
import app.download.ui.TaskTabFragment;

/**
 * Shared by the download tests: a small HTTP server on 127.0.0.1 that serves files and HLS
 * playlists, booting the app as StartTest does, and waiting for background work.
 */
public final class DownloadTestSupport {

    private DownloadTestSupport() {
    }

    /** One served path: its body, content type, extra headers, status and an optional delay. */
    public static final class Entry {
        public byte[] body;
        public String contentType = "application/octet-stream";
        public final Map<String, String> headers = new ConcurrentHashMap<>();
        public int status = 200;
        public long delayMs;
        /** When set, requests without a Referer header are answered 403. */
        public boolean needsReferer;
        /** When set, the next full answer stops after half its body, as a dropped connection does. */
        public volatile boolean truncateOnce;
        /** When set, the body stops after its first half for this long (an interrupt ends it). */
        public long stallMs;
        /** When set, Range headers are ignored and the whole body comes back with 200. */
        public boolean ignoresRange;
    }

    /** The server; paths are added with put(), requests are logged as "METHOD path range referer". */
    public static final class Server implements AutoCloseable {
        public final HttpServer http;
        public final String base;
        public final Map<String, Entry> entries = new ConcurrentHashMap<>();
        public final List<String> log = Collections.synchronizedList(new ArrayList<>());
        public final AtomicInteger active = new AtomicInteger();
        public final AtomicInteger maxActive = new AtomicInteger();
        private final java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool();

        public Server() throws IOException {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.setExecutor(pool);
            http.createContext("/", this::handle);
            http.start();
            base = "http://127.0.0.1:" + http.getAddress().getPort();
        }

        public Entry put(String path, byte[] body) {
            Entry e = new Entry();
            e.body = body;
            entries.put(path, e);
            return e;
        }

        public Entry put(String path, String body, String contentType) {
            Entry e = put(path, body.getBytes(StandardCharsets.UTF_8));
            e.contentType = contentType;
            return e;
        }

        /** Serves a media playlist at path with n segments named prefixK.ts next to it. */
        public void putPlaylistAt(String path, String prefix, int n, int segmentBytes) {
            String dir = path.substring(0, path.lastIndexOf('/'));
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:1\n");
            for (int i = 0; i < n; i++) {
                sb.append("#EXTINF:1.0,\n").append(prefix).append(i).append(".ts\n");
                put(dir + "/" + prefix + i + ".ts", new byte[segmentBytes]).contentType = "video/mp2t";
            }
            sb.append("#EXT-X-ENDLIST\n");
            put(path, sb.toString(), "application/vnd.apple.mpegurl");
        }

        /** Serves a media playlist at dir/index.m3u8 with n segments dir/segK.ts of segmentBytes each. */
        public List<String> putPlaylist(String dir, int n, int segmentBytes) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n");
            List<String> segs = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                sb.append("#EXTINF:1.0,\nseg").append(i).append(".ts\n");
                byte[] b = new byte[segmentBytes];
                java.util.Arrays.fill(b, (byte) i);
                put(dir + "/seg" + i + ".ts", b).contentType = "video/mp2t";
                segs.add(base + dir + "/seg" + i + ".ts");
            }
            sb.append("#EXT-X-ENDLIST\n");
            put(dir + "/index.m3u8", sb.toString(), "application/vnd.apple.mpegurl");
            return segs;
        }

        /** Serves every file of a directory under the given path prefix. */
        public void putDirectory(String prefix, File dir) throws IOException {
            for (File f : dir.listFiles()) {
                Entry e = put(prefix + "/" + f.getName(), Files.readAllBytes(f.toPath()));
                if (f.getName().endsWith(".m3u8")) e.contentType = "application/vnd.apple.mpegurl";
            }
        }

        public int count(String pathPart) {
            int n = 0;
            synchronized (log) {
                for (String l : log) if (l.contains(pathPart)) n++;
            }
            return n;
        }

        private void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath();
            String range = ex.getRequestHeaders().getFirst("Range");
            String referer = ex.getRequestHeaders().getFirst("Referer");
            log.add(ex.getRequestMethod() + " " + path + " " + range + " " + referer);
            int now = active.incrementAndGet();
            maxActive.accumulateAndGet(now, Math::max);
            try {
                Entry e = entries.get(path);
                if (e == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                if (e.delayMs > 0 && !ex.getRequestMethod().equals("HEAD")) {
                    try {
                        Thread.sleep(e.delayMs);
                    } catch (InterruptedException ignored) {
                    }
                }
                if (e.needsReferer && referer == null) {
                    ex.sendResponseHeaders(403, -1);
                    return;
                }
                ex.getResponseHeaders().add("Content-Type", e.contentType);
                for (Map.Entry<String, String> h : e.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
                byte[] body = e.body;
                int status = e.status;
                if (status == 200 && !e.ignoresRange && range != null && range.startsWith("bytes=")) {
                    int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    if (from > 0) {
                        body = java.util.Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                        status = 206;
                        ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (e.body.length - 1) + "/" + e.body.length);
                    }
                }
                if (ex.getRequestMethod().equals("HEAD")) {
                    ex.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
                    ex.sendResponseHeaders(status, -1);
                    return;
                }
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                if (e.truncateOnce && status == 200) {
                    e.truncateOnce = false;
                    OutputStream os = ex.getResponseBody();
                    os.write(body, 0, body.length / 2);
                    os.flush();
                    return;
                }
                try (OutputStream os = ex.getResponseBody()) {
                    if (e.stallMs > 0) {
                        os.write(body, 0, body.length / 2);
                        os.flush();
                        try {
                            Thread.sleep(e.stallMs);
                        } catch (InterruptedException stopped) {
                            return;
                        }
                        os.write(body, body.length / 2, body.length - body.length / 2);
                    } else {
                        os.write(body);
                    }
                }
            } finally {
                active.decrementAndGet();
                ex.close();
            }
        }

        @Override
        public void close() {
            http.stop(0);
            pool.shutdownNow();
        }
    }

    /** Starts the app from the launcher, with no download manager left from an earlier test. */
    public static MainActivity boot() {
        resetManager();
        forgetDownloadPrefs();
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        AppStart.settle();
        return controller.get();
    }

    static org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /** Ends the activity and forgets the manager without touching its tasks, then starts again. */
    public static MainActivity restart() {
        controller.pause().stop().destroy();
        AppStart.settle();
        forgetManager();
        return boot();
    }

    /** Stops the tasks of the previous manager and forgets it (the singleton outlives a test). */
    public static void resetManager() {
        DownloadManager old = DownloadManager.instance;
        if (old != null) {
            for (Object t : new ArrayList<Object>(old.queue)) {
                if (((DownloadTask) t).status != 6) ((DownloadTask) t).cancel();
            }
        }
        forgetManager();
    }

    /** Drops the manager without touching its tasks, as ending the process does. */
    public static void forgetManager() {
        DownloadManager old = DownloadManager.instance;
        if (old != null) {
            if (EventBus.getDefault().isRegistered(old)) EventBus.getDefault().unregister(old);
            DownloadManager.instance = null;
        }
    }

    /**
     * PrefsStore.instance is a static made once per JVM, so its values outlive a test; the
     * download keys are cleared so each test starts as a fresh install does. The same for the
     * file browser's clipboard and FileProvider's folders.
     */
    public static void forgetDownloadPrefs() {
        android.content.SharedPreferences prefs = app.license.PrefsStore.instance.prefs;
        android.content.SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("TodayLast") || key.toLowerCase(java.util.Locale.ROOT).startsWith("download")
                    || key.startsWith("group_") || key.startsWith("RuleId_") || key.equals("Allow4GDownload")) {
                editor.remove(key);
            }
        }
        editor.commit();
        app.download.ui.CompletedListFragment.copiedFiles.clear();
        app.download.ui.CompletedListFragment.cutFiles.clear();
        // FileProvider keeps the folders of the first test's app in a static cache.
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(
                androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /** Settles the main looper until the condition holds or timeoutMs passes; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            long start = System.currentTimeMillis();
            AppStart.settle();
            // The main looper's clock moves only when told: it keeps pace with the real time
            // spent, so delayed posts (the list's first load, a snackbar's timeout) come due.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
                    .idleFor(java.time.Duration.ofMillis(System.currentTimeMillis() - start));
            if (condition.getAsBoolean()) return true;
        }
        AppStart.settle();
        return condition.getAsBoolean();
    }

    /** Taps 下载管理 in the web menu of the current tab, as its menu cell does. */
    public static TaskTabFragment openManager(MainActivity activity) {
        activity.currentTab.webActionCallback.handleMenuAction(new MenuItem(102));
        AppStart.settle();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskTabFragment) return (TaskTabFragment) f;
        }
        return null;
    }

    public static DownloadTask task(String url) {
        DownloadManager m = DownloadManager.instance;
        if (m == null) return null;
        for (Object o : new ArrayList<Object>(m.queue)) {
            if (((DownloadTask) o).url.equals(url)) return (DownloadTask) o;
        }
        return null;
    }

    public static int queueSize() {
        DownloadManager m = DownloadManager.instance;
        return m == null ? 0 : m.queue.size();
    }

    /** What the user sees now, as the start's dump command prints it. */
    public static String screen(MainActivity activity) {
        StringBuilder out = new StringBuilder();
        for (View root : AppStart.windows(activity)) AppStart.dump(root, out, "");
        return out.toString();
    }

    /** The visible TextView showing exactly that text (AppStart.findText gives its clickable parent). */
    public static android.widget.TextView textView(MainActivity activity, String text) {
        for (View root : AppStart.windows(activity)) {
            android.widget.TextView t = textView(root, text);
            if (t != null) return t;
        }
        throw new AssertionError("nothing shows \"" + text + "\"");
    }

    private static android.widget.TextView textView(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.TextView r = textView(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps a visible view with that text, failing when there is none. */
    public static void tap(MainActivity activity, String text) {
        View v = AppStart.findText(activity, text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"");
        v.performClick();
        AppStart.settle();
    }

    /** The EditText of the newest dialog. */
    public static EditText dialogInput(MainActivity activity) {
        for (View root : AppStart.windows(activity)) {
            EditText e = findEdit(root);
            if (e != null) return e;
        }
        throw new AssertionError("no text field shows");
    }

    private static EditText findEdit(View v) {
        if (!v.isShown()) return null;
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText r = findEdit(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The titles of the download rows in the order shown. */
    public static List<String> rowTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        View recycler = AppStart.find(activity, "recycler");
        android.view.ViewGroup g = (android.view.ViewGroup) recycler;
        for (int i = 0; i < g.getChildCount(); i++) {
            View title = g.getChildAt(i).findViewById(com.ixnotro.browser.R.id.tv_task_title);
            if (title != null) titles.add(((android.widget.TextView) title).getText().toString());
        }
        return titles;
    }

    /** The text of a view with that id inside the row showing that title. */
    public static String rowText(MainActivity activity, String title, int id) {
        View row = AppStart.findText(activity, title);
        if (row == null) throw new AssertionError("no row " + title);
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs this machine's ffmpeg (quietly, overwriting) to make media for a test. */
    public static void ffmpeg(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(java.util.Arrays.asList("ffmpeg", "-hide_banner", "-loglevel", "error", "-y"));
        cmd.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("ffmpeg failed: " + out);
    }

    /** Three one-second H.264 segments and their playlist in dir, the segments named partN without extension. */
    public static void makeHls(File dir) throws IOException, InterruptedException {
        dir.mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=3:size=64x48:rate=10", "-c:v", "libx264", "-preset", "ultrafast",
                "-g", "10", "-f", "hls", "-hls_time", "1", "-hls_list_size", "0",
                "-hls_segment_filename", new File(dir, "part%d.ts").getPath(), new File(dir, "index.m3u8").getPath());
        File index = new File(dir, "index.m3u8");
        Files.write(index.toPath(), read(index).replace(".ts", "").getBytes(StandardCharsets.UTF_8));
        for (File f : dir.listFiles()) {
            if (f.getName().endsWith(".ts")) f.renameTo(new File(dir, f.getName().replace(".ts", "")));
        }
    }

    public static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }

    public static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    public static byte[] readBytes(File f) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Files.readAllBytes(f.toPath()));
        return out.toByteArray();
    }
}
