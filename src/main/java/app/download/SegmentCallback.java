/*
 * Handles the outcome of one HLS segment request enqueued by M3u8DownloadTask.startSegment, which
 * fills the four fields before enqueueing. A successful response is streamed into cacheDir under
 * fileName. Missing bodies, IOExceptions while writing, non-2xx codes and network failures each
 * append the url back to pendingUrls while holding the task's lock. Every handled path ends by
 * calling startSegment with the same slot, so that slot takes its next url, or the task sees the
 * queue empty and checks for completion.
 */
package app.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SegmentCallback implements Callback {

    public String url;
    public String slot;
    public String fileName;
    public Object owner;

    @Override
    public void onResponse(Call call, Response response) {
        M3u8DownloadTask task;
        Log.e("TAG", "onCreate4: " + response.code());
        if (response.isSuccessful()) {
            // A success marks the "header" rule as working through saveRule, while a 403 below
            // records a hit against it.
            if (((M3u8DownloadTask) this.owner).engine != null) {
                ((M3u8DownloadTask) this.owner).engine.saveRule("header");
            }
            ResponseBody body = response.body();
            if (body == null) {
                task = (M3u8DownloadTask) this.owner;
                synchronized (task) {
                    ((M3u8DownloadTask) this.owner).pendingUrls.add(url);
                }
            } else {
                File file = new File(((M3u8DownloadTask) this.owner).cacheDir, fileName);
                // Closing the stream in try-with-resources also releases the response body.
                try (InputStream is = body.byteStream(); FileOutputStream os = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                    os.flush();
                } catch (IOException e) {
                    Log.e("M3u8DownloadTask", "捕获异常: " + e.getMessage(), e);
                    // The partial file is deleted because startSegment skips any segment whose
                    // file already exists.
                    file.delete();
                    task = (M3u8DownloadTask) this.owner;
                    synchronized (task) {
                        ((M3u8DownloadTask) this.owner).pendingUrls.add(url);
                    }
                }
            }
        } else {
            // Non-2xx responses are closed without reading the body; response.code() stays
            // available afterwards.
            response.close();
            if (response.code() == 403) {
                if (((M3u8DownloadTask) this.owner).engine != null) {
                    ((M3u8DownloadTask) this.owner).engine.recordHit("header");
                }
            }
            task = (M3u8DownloadTask) this.owner;
            synchronized (task) {
                ((M3u8DownloadTask) this.owner).pendingUrls.add(url);
            }
        }
        ((M3u8DownloadTask) this.owner).startSegment(slot);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        M3u8DownloadTask task = (M3u8DownloadTask) this.owner;
        synchronized (task) {
            ((M3u8DownloadTask) this.owner).pendingUrls.add(url);
        }
        ((M3u8DownloadTask) this.owner).startSegment(slot);
    }

}
