package app.license;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the files under rootDir on port 9527, so that a DLNA renderer on the network can fetch
 * downloaded media: http://host:9527/path/inside/rootDir. Links made in rootDir are followed.
 */
public final class LocalFileServer extends NanoHTTPD {
    public static final LocalFileServer instance = new LocalFileServer();

    /** The folder served; a path with a ".." segment is refused. */
    public File rootDir;

    private LocalFileServer() {
        super(9527);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        if (Arrays.asList(path.split("/")).contains("..")) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden");
        }
        File file = new File(rootDir, path);
        try {
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(path), new FileInputStream(file), file.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
    }
}
