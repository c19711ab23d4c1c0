/*
 * Builds a finished HLS download by hand whose only segment holds plain text, adds it to the
 * shared DownloadManager queue, and merges it from the download manager screen's long-press menu.
 * The merge must fail, toast a failure and push ScrollTextFragment with a log that names the
 * playlist. Its back button must then pop that screen. The task is removed from the singleton
 * queue at the end so other tests do not see it.
 */
package com.ixnotro.browser;

import static com.ixnotro.browser.SettingsUi.await;
import static com.ixnotro.browser.SettingsUi.top;
import static com.ixnotro.browser.SettingsUi.webMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.download.DownloadManager;
import app.download.M3u8DownloadTask;
import app.settings.ScrollTextFragment;

/** A merge to mp4 that ffmpeg cannot do shows ffmpeg's log on the scroll text screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MergeLogTest {

    @After
    public void forget() {
        SettingsUi.forget();
    }

    @Test
    public void failedMergeShowsTheLogAndBackClosesIt() throws Exception {
        MainActivity activity = SettingsUi.boot();
        // A finished HLS download whose one segment is not video.
        M3u8DownloadTask task = new M3u8DownloadTask("http://127.0.0.1:9/broken/index.m3u8");
        task.title = "坏视频";
        task.status = 6;
        Files.write(new File(task.cacheDir, "0.ts").toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
        // The playlist points at the segment by absolute path and ends with ENDLIST, making a
        // complete one-segment playlist that the merge reads from local files.
        Files.write(task.getIndexFile().toPath(), ("#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1.0,\n"
                + new File(task.cacheDir, "0.ts").getAbsolutePath() + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        DownloadManager.getInstance().queue.add(task);

        webMenu(activity, "下载管理");
        View row = AppStart.findText(activity, "坏视频");
        assertNotNull("task row", row);
        // A long press opens the row's action menu, which must contain the merge item.
        row.performLongClick();
        AppStart.settle();
        View merge = AppStart.findText(activity, "合并mp4");
        assertNotNull("合并mp4", merge);
        merge.performClick();

        // await polls because the merge result arrives later; the toast and the log are checked
        // only once the scroll text screen is on top.
        assertTrue(await(() -> top(activity) instanceof ScrollTextFragment));
        assertEquals("合并失败", ShadowToast.getTextOfLatestToast());
        TextView log = top(activity).requireView().findViewById(R.id.textViewContent);
        // The log text is passed as the failure message, so a failing run prints what ffmpeg
        // reported.
        assertTrue(log.getText().toString(), log.getText().toString().contains("index.m3u8"));

        top(activity).requireView().findViewById(R.id.btnBack).performClick();
        AppStart.settle();
        assertTrue(!(top(activity) instanceof ScrollTextFragment));
        DownloadManager.getInstance().queue.remove(task);
    }
}
