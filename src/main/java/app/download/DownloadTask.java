/*
 * Base for a download that persists itself as a JSON record. The constructor derives an MD5 key
 * from the URL, which names both the task's cache directory and its .rd record file, and writes a
 * first record if none exists. readFromFile rebuilds a FileDownloadTask or M3u8DownloadTask from
 * such a record, and saveRecord rewrites it in full from the current fields. Subclasses supply
 * starting, pausing, cancelling and naming. Readiness and errors reach their callbacks through
 * TaskAction posted to the main queue.
 */
package app.download;

import app.browser.ui.CancelClickListener;
import app.browser.ui.ConfirmClickListener;
import app.browser.ui.ViewUtils;

import app.download.ui.TaskStateCallback;

import app.license.AppUtil;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.concurrent.QueueBase;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.YSApplication;

import app.dialog.AlertDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DownloadTask {
    /**
     * Creation time in milliseconds; replaced by the stored value when the task is loaded from a
     * record.
     */
    public long timestamp;

    public long totalCount;

    public long downloadedCount;

    public long cacheDirSize;

    public Map<String, String> webRequestHeader;

    public String cacheFileName;

    public String mainFrameUrl;

    public String iFrameUrl;

    public String userAgent;

    public String groupName;

    public String title;

    public String userInputTitle;

    /**
     * Left null when a record has no segmentUrls array or an empty one, so a saved empty list is
     * read back as null.
     */
    public ArrayList<String> segmentUrls;

    public boolean played;

    /**
     * DownloadManager counts status 1 as running and may start tasks at 0 or 3. Status 6 is
     * skipped by pause-all and cancel-all and is kept when records are loaded.
     */
    public int status = 0;

    public final String url;

    /**
     * 32 lowercase hex digits, equal for equal URLs; TaskQueueAction uses it to refuse duplicates.
     */
    public final String cacheKey;

    public final File recordFile;

    public final File cacheDir;

    public final File downloadingFile;

    public TaskStateCallback readyCallback;

    public TaskStateCallback errorCallback;

    /**
     * One shared Runnable reused for every notifyReady post.
     */
    public final TaskAction readyAction = new TaskAction(this, 0);

    public Bitmap thumbnail;

    public boolean busy = false;

    public DownloadTask(String videoUrl) {
        url = videoUrl;

        try {
            java.security.MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset. A digest byte 0x0A becomes "a" from
            // toHexString and is padded to "0a", keeping two digits per byte.
            byte[] digest = md.digest(videoUrl.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            cacheKey = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found", e);
        }

        timestamp = System.currentTimeMillis();

        // The directories are created eagerly, also when a task is only being rebuilt from its
        // record.
        cacheDir = new File(new File(new File(YSApplication.instance.getFilesDir(), "downloads"), "downloadCache"), cacheKey);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File recordDir = new File(new File(YSApplication.instance.getFilesDir(), "downloads"), "downloadRd");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        downloadingFile = new File(cacheDir, "downloading.dat");

        // The record name is cacheKey with the ".rd" suffix, which RdFileFilter matches when
        // records are loaded.
        recordFile = new File(recordDir, ViewUtils.withSuffix(cacheKey, ".rd"));
        if (!recordFile.exists()) {
            // Runs inside the base constructor, before any subclass constructor body, so
            // getClassType() here cannot rely on subclass fields. Fields still null are left out
            // of the JSON, because org.json's put with a null value removes the key.
            saveRecord();
        }
    }

    // Returns null for a missing, blank or unknown record; a task created before a parse error is still returned.
    public static DownloadTask readFromFile(File file) {
        // Returns null before opening anything when the file is null or absent.
        if (file == null || !file.exists()) {
            return null;
        }

        DownloadTask task = null;
        FileInputStream f = null;

        try {
            f = new FileInputStream(file);

            // Reads the whole file in one call, using available() as its size.
            byte[] bArr = new byte[f.available()];
            f.read(bArr);
            f.close();

            String str = new String(bArr, StandardCharsets.UTF_8);
            JSONObject jSONObject = new JSONObject(str);

            String videoUrl = jSONObject.optString("videoUrl");
            String classType = jSONObject.optString("classType");

            // Scans by code point, so a URL made only of whitespace counts as blank and yields
            // null.
            boolean isBlank = true;
            int length = videoUrl.length();
            for (int i = 0; i < length; ) {
                int codePoint = videoUrl.codePointAt(i);
                if (!Character.isWhitespace(codePoint)) {
                    isBlank = false;
                    break;
                }
                i += Character.charCount(codePoint);
            }

            if (isBlank) {
                return null;
            }

            // Only these two class names are known; any other or missing classType returns null.
            if (TextUtils.equals(classType, "FileDownloadTask")) {
                // Building from the URL reproduces the same cacheKey and paths; the record file
                // exists, so the constructor does not overwrite it.
                task = new FileDownloadTask(videoUrl);
            }
            else if (TextUtils.equals(classType, "M3u8DownloadTask")) {
                task = new M3u8DownloadTask(videoUrl);
            }

            if (task == null) {
                return null;
            }

            // Missing keys read as optString's "" and optLong's or optInt's 0, so a record saved
            // with a null title comes back with title "" and status 0.
            task.title = jSONObject.optString("title");
            task.downloadedCount = jSONObject.optLong("downloadedCount");
            task.totalCount = jSONObject.optLong("totalCount");
            task.status = jSONObject.optInt("status");
            task.cacheFileName = jSONObject.optString("cacheFileName");
            task.mainFrameUrl = jSONObject.optString("mainFrameUrl");
            task.iFrameUrl = jSONObject.optString("iFrameUrl");
            task.userAgent = jSONObject.optString("userAgent");
            task.cacheDirSize = jSONObject.optLong("cacheDirSize");
            task.userInputTitle = jSONObject.optString("userInputTitle");
            task.played = jSONObject.optBoolean("isPlayed", false);
            task.groupName = jSONObject.optString("groupName");
            task.timestamp = jSONObject.optLong("timestamp");

            // Every header value is read back as a string.
            JSONObject jSONWeb = jSONObject.optJSONObject("webRequestHeader");
            if (jSONWeb != null) {
                Iterator<String> keys = jSONWeb.keys();
                HashMap map = new HashMap();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, jSONWeb.optString(key));
                }
                task.webRequestHeader = map;
            }

            JSONArray jSONArray = jSONObject.optJSONArray("segmentUrls");
            if (jSONArray != null && jSONArray.length() > 0) {
                ArrayList list = new ArrayList();
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    list.add(jSONArray.getString(i2));
                }
                task.segmentUrls = list;
            }
        } catch (Exception e) {
            ViewUtils.logError(e, new StringBuilder("捕获异常: "), "BaseDownloadTask", e);
            try {
                // Closed again here because the failure may have come before the close in the try.
                if (f != null) {
                    f.close();
                }
            } catch (Exception e2) {

            }
        }
        return task;
    }

    public abstract void start();

    public abstract void pause();

    public abstract void pauseOnMobileNetwork();

    public abstract void cancel();

    public abstract String getTitle();

    public abstract String getDisplayName();

    public abstract String getClassType();

    public abstract File getCacheFile();

    public abstract void setSegmentUrl(String str);

    public abstract String getDownloadUrl();

    /**
     * Checks readyCallback when posting; TaskAction kind 0 checks again when it runs, so a
     * callback cleared in between is skipped.
     */
    public final void notifyReady() {
        TaskStateCallback callback = readyCallback;
        if (callback != null) {
            QueueBase.mainQueue.post(readyAction);
        }
    }

    /**
     * Same as notifyReady, but posts a new TaskAction of kind 1 each time.
     */
    public final void notifyError() {
        TaskStateCallback callback = errorCallback;
        if (callback != null) {
            QueueBase.mainQueue.post(new TaskAction(this, 1));
        }
    }

    /**
     * Rewrites the whole record from the current fields; called by the constructor and after
     * changes such as a new group name. Failures are only logged, so the file may keep older
     * content.
     */
    public final void saveRecord() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("videoUrl", url);
            jSONObject.put("mainFrameUrl", mainFrameUrl);
            jSONObject.put("iFrameUrl", iFrameUrl);
            jSONObject.put("userAgent", userAgent);
            jSONObject.put("title", title);
            jSONObject.put("totalCount", totalCount);
            jSONObject.put("downloadedCount", downloadedCount);
            jSONObject.put("status", status);
            jSONObject.put("classType", getClassType());
            jSONObject.put("cacheFileName", cacheFileName);
            jSONObject.put("cacheDirSize", cacheDirSize);
            jSONObject.put("userInputTitle", userInputTitle);
            jSONObject.put("isPlayed", played);
            jSONObject.put("groupName", groupName);
            jSONObject.put("timestamp", timestamp);

            // These optional parts are written only when set, matching readFromFile, which leaves
            // them null when absent.
            if (webRequestHeader != null) {
                JSONObject jSONWeb = new JSONObject(webRequestHeader);
                jSONObject.put("webRequestHeader", jSONWeb);
            }
            if (segmentUrls != null) {
                JSONArray jSONArray = new JSONArray(segmentUrls);
                jSONObject.put("segmentUrls", jSONArray);
            }

            // try-with-resources closes the writer even when write throws.
            try (FileWriter writer = new FileWriter(recordFile)) {
                writer.write(jSONObject.toString());
            }
        } catch (Exception e) {
            ViewUtils.logError(e, new StringBuilder("捕获异常: "), "BaseDownloadTask", e);
        }
    }

    /**
     * Prefills the field with getTitle(); the confirm button gets a ConfirmClickListener of kind 5
     * holding this task and the field. The dialog cannot be dismissed by back or an outside touch,
     * only by its buttons.
     */
    public final void showRenameDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.instance);
        builder.setTitle("重命名");

        LinearLayout layout = new LinearLayout(MainActivity.instance);
        layout.setOrientation(1);
        int dimensionPixelSize = AppUtil.dpToPx(20.0f);
        int dimensionPixelSize2 = AppUtil.dpToPx(10.0f);
        layout.setPadding(dimensionPixelSize, dimensionPixelSize2, dimensionPixelSize, 0);

        EditText editText = new EditText(MainActivity.instance);
        editText.setTextSize(15.0f);
        editText.setHint("标题");
        editText.setText(getTitle());
        layout.addView(editText);

        builder.setView(layout);
        builder.setPositiveButton("确定", new ConfirmClickListener(this, editText, 5));
        builder.setNegativeButton("取消", new CancelClickListener(15));

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppUtil.focusAndShowKeyboard(editText, dialog);
    }
}
