package app.license;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A small HTTP/1.1 server for the files under rootDir (GET and HEAD, with byte ranges), so that
 * players on this machine or a DLNA renderer on the network can fetch downloaded media:
 * http://host:port/path/inside/rootDir. One thread accepts; each connection gets its own thread.
 */
public final class LocalFileServer {
    private static final String TAG = "LocalFileServer";
    public static final LocalFileServer instance = new LocalFileServer();

    /** The folder served; paths outside it are refused. */
    public File rootDir;
    private ServerSocket serverSocket;
    private Thread acceptThread;
    private boolean daemon;

    /** Starts listening on port (all interfaces). Throws if the port cannot be bound. */
    public synchronized void start(int port, boolean daemon) throws IOException {
        if (isAlive()) return;
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        this.serverSocket = socket;
        this.daemon = daemon;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "LocalFileServer-" + port);
        acceptThread.setDaemon(daemon);
        acceptThread.start();
    }

    public synchronized boolean isAlive() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    /** The port listened on, or -1 when stopped. */
    public synchronized int getListeningPort() {
        return isAlive() ? serverSocket.getLocalPort() : -1;
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }

    private void acceptLoop() {
        ServerSocket socket = serverSocket;
        while (socket != null && !socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "LocalFileServer-conn");
                worker.setDaemon(daemon);
                worker.start();
            } catch (IOException e) {
                if (!socket.isClosed()) Log.e(TAG, "accept failed", e);
            }
        }
    }

    private void serve(Socket client) {
        try {
            client.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // Keep-alive: answer requests on this connection until the client closes it or asks to.
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null || requestLine.isEmpty()) break;
                String range = null;
                boolean close = false;
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon <= 0) continue;
                    String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                    String value = line.substring(colon + 1).trim();
                    if (name.equals("range")) range = value;
                    else if (name.equals("connection") && value.equalsIgnoreCase("close")) close = true;
                }
                String[] parts = requestLine.split(" ");
                if (parts.length < 3) {
                    sendError(out, 400, "Bad Request", true);
                    break;
                }
                if (parts[2].equals("HTTP/1.0")) close = true;
                String method = parts[0];
                if (!method.equals("GET") && !method.equals("HEAD")) {
                    sendError(out, 405, "Method Not Allowed", true);
                    break;
                }
                respond(out, parts[1], range, method.equals("HEAD"), close);
                out.flush();
                if (close) break;
            }
        } catch (SocketException ignored) {
            // The client went away (players often drop a connection after reading a range).
        } catch (IOException e) {
            Log.w(TAG, "connection failed: " + e);
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void respond(OutputStream out, String target, String range, boolean headOnly, boolean close) throws IOException {
        File root = rootDir;
        String path = target;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        path = Uri.decode(path);
        if (root == null) {
            sendError(out, 404, "Not Found", close);
            return;
        }
        File file = new File(root, path).getCanonicalFile();
        String rootPath = root.getCanonicalPath();
        if (!file.getPath().equals(rootPath) && !file.getPath().startsWith(rootPath + File.separator)) {
            sendError(out, 403, "Forbidden", close);
            return;
        }
        if (!file.isFile() || !file.canRead()) {
            sendError(out, 404, "Not Found", close);
            return;
        }
        long length = file.length();
        long start = 0, end = length - 1;
        boolean partial = false;
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    long suffix = Long.parseLong(spec.substring(1));
                    start = Math.max(0, length - suffix);
                } else if (dash > 0) {
                    start = Long.parseLong(spec.substring(0, dash));
                    String last = spec.substring(dash + 1);
                    if (!last.isEmpty()) end = Math.min(Long.parseLong(last), length - 1);
                }
                partial = dash >= 0;
            } catch (NumberFormatException e) {
                partial = false;
                start = 0;
                end = length - 1;
            }
            if (partial && (start >= length || start > end)) {
                String head = "HTTP/1.1 416 Range Not Satisfiable\r\n"
                        + "Content-Range: bytes */" + length + "\r\n"
                        + "Content-Length: 0\r\n"
                        + commonHeaders(close) + "\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
        }
        long count = length == 0 ? 0 : end - start + 1;
        StringBuilder head = new StringBuilder();
        head.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Content-Type: ").append(mimeType(file.getName())).append("\r\n");
        head.append("Content-Length: ").append(count).append("\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        if (partial) head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        head.append("Last-Modified: ").append(httpDate(new Date(file.lastModified()))).append("\r\n");
        head.append(commonHeaders(close)).append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (headOnly || count == 0) return;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            byte[] buffer = new byte[64 * 1024];
            long left = count;
            while (left > 0) {
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) break;
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    private static String commonHeaders(boolean close) {
        return "Date: " + httpDate(new Date()) + "\r\n"
                + "Access-Control-Allow-Origin: *\r\n"
                + "Connection: " + (close ? "close" : "keep-alive") + "\r\n";
    }

    private static void sendError(OutputStream out, int code, String reason, boolean close) throws IOException {
        byte[] body = (code + " " + reason + "\n").getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
                + "Content-Type: text/plain; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + commonHeaders(close) + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        int dot = lower.lastIndexOf('.');
        String ext = dot < 0 ? "" : lower.substring(dot + 1);
        switch (ext) {
            case "m3u8":
                return "application/vnd.apple.mpegurl";
            case "ts":
                return "video/mp2t";
            case "mp4":
                return "video/mp4";
            case "html":
            case "htm":
                return "text/html; charset=utf-8";
            case "txt":
                return "text/plain; charset=utf-8";
            default:
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                return mime != null ? mime : "application/octet-stream";
        }
    }

    private static String httpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /** One CRLF- or LF-ended header line, or null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') sb.append((char) c);
            if (sb.length() > 8192) throw new IOException("header line too long");
        }
        if (c == -1 && sb.length() == 0) return null;
        return sb.toString();
    }
}
