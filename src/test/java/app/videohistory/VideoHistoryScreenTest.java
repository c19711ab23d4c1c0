/*
 * Drives the video history screen end to end under Robolectric. It prepares the table and seeds
 * three rows that point at one copied clip, then reaches the screen through the web history
 * screen's button. From there it searches, plays a row, copies via the long-press menu, deletes,
 * opens a page and clears all. Room calls go through offMain so the blocking DBUtil work stays off
 * the main thread. screen, view and list look the fragment up again on every call because it is
 * replaced between steps, and waitRows polls the adapter so each check waits for the screen's
 * asynchronous reload.
 */
package app.videohistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;

import adblock.AdHostInsertTransaction;
import adblock.RoomQueryFunction;
import app.player.PlayerLayout;
import app.player.PlayerWindowManager;
import app.videohistory.db.ValuePair;
import app.videohistory.db.VideoHistoryItem;
import app.videohistory.ui.VideoHistoryFragment;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase;
import com.ixnotro.browser.collection.videoHistory.db.VideoHistoryDatabase_Impl;

import history.ui.HistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** The video history screen: list, search, play with the list, item menu, clear all. */
@RunWith(RobolectricTestRunner.class)
public class VideoHistoryScreenTest {

    /**
     * Runs the work on a new thread and blocks on task.get(), so the result comes back to the test
     * thread and a thrown exception arrives wrapped in an ExecutionException.
     */
    static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get();
    }

    /**
     * Reads the table without going through the screen, using the database held in the DAO's first
     * field, as a read-only call outside a transaction; the cast to a list of VideoHistoryItem is
     * unchecked.
     */
    static List<VideoHistoryItem> rows() throws Exception {
        VideoHistoryDatabase_Impl db = (VideoHistoryDatabase_Impl) VideoHistoryDatabase.getInstance().getVideoHistoryDao().first;
        return offMain(() -> (List<VideoHistoryItem>) DBUtil.performBlocking(db, true, false, new RoomQueryFunction(4)));
    }

    /**
     * Builds one item and inserts it inside a write transaction on another thread; the timestamp
     * decides where the row lands in the newest-first list.
     */
    static void seed(String url, String title, String page, long time) throws Exception {
        ValuePair dao = VideoHistoryDatabase.getInstance().getVideoHistoryDao();
        VideoHistoryItem item = new VideoHistoryItem(url);
        item.title = title;
        item.mainFrameUrl = page;
        item.timestamp = time;
        offMain(() -> DBUtil.performBlocking((VideoHistoryDatabase_Impl) dao.first, false, true, new AdHostInsertTransaction(dao, item, 1)));
    }

    /** The video history screen on top (the web history screen stays below it). */
    static VideoHistoryFragment screen(MainActivity activity) {
        // Fragments without a view are skipped and a later match overwrites an earlier one, so the
        // last attached video history fragment wins; null means none is shown.
        VideoHistoryFragment found = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoHistoryFragment && f.getView() != null) found = (VideoHistoryFragment) f;
        }
        return found;
    }

    /**
     * Returns null when no screen is shown, which lets waitRows poll while the fragment is still
     * being attached.
     */
    static android.view.View view(MainActivity activity, int id) {
        return screen(activity) == null ? null : screen(activity).getView().findViewById(id);
    }

    /**
     * A layout pass at 320x400 makes the RecyclerView bind its rows, so
     * findViewHolderForAdapterPosition can return the holders the test clicks.
     */
    static RecyclerView list(MainActivity activity) {
        RecyclerView list = (RecyclerView) view(activity, com.ixnotro.browser.R.id.recyclerview_id);
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        return list;
    }

    /**
     * Up to 100 rounds of settle, each about a second of idling and sleeping, then the exact count
     * is asserted, so a wrong count fails with the last value seen.
     */
    static void waitRows(MainActivity activity, int count) {
        for (int i = 0; i < 100 && (screen(activity) == null
                || list(activity).getAdapter().getItemCount() != count); i++) {
            AppStart.settle();
        }
        assertEquals(count, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void listSearchPlayMenuAndClearAll() throws Exception {
        // The launcher intent starts the activity the way a user's tap on the icon would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        VideoHistoryDatabase_Impl db = (VideoHistoryDatabase_Impl) VideoHistoryDatabase.getInstance().getVideoHistoryDao().first;
        // A write transaction on the table runs before seeding; the later counts of 3, 1 and 2
        // assume the table then holds only the seeded rows.
        offMain(() -> DBUtil.performBlocking(db, false, true, new RoomQueryFunction(3)));
        // One real clip is copied so the player can open it; the other rows reuse its path with ?2
        // and ?3 added, so their URLs differ.
        File clip = new File(activity.getFilesDir(), "h.mp4");
        java.nio.file.Files.copy(getClass().getResourceAsStream("/media/clip.mp4"), clip.toPath());
        // Timestamps 1000, 2000 and 3000 give the newest-first order bird, dog, cat, so position 0
        // is the bird row and position 2 the cat row.
        seed(clip.getPath(), "猫的视频", "http://cats.example/page", 1000);
        seed(clip.getPath() + "?2", "狗的视频", "http://dogs.example/page", 2000);
        seed(clip.getPath() + "?3", "鸟的视频", "http://birds.example/page", 3000);

        // web history -> its video history button
        activity.replaceFragment(new HistoryFragment());
        AppStart.settle();
        AppStart.find(activity, "button_back").performClick();
        AppStart.settle();
        // Moves the main looper's clock 400 ms ahead so delayed posts run before the rows are
        // counted.
        PlayerFixtureTime.advance(400);
        waitRows(activity, 3);
        assertNotNull(AppStart.findText(activity, "鸟的视频"));

        EditText search = (EditText) view(activity, com.ixnotro.browser.R.id.et_search);
        // Typing "狗" leaves only the dog row; clearing the field brings back all three.
        search.setText("狗");
        waitRows(activity, 1);
        search.setText("");
        waitRows(activity, 3);

        // tap plays the row with the list as playlist
        RecyclerView list = list(activity);
        // Position 2 is the oldest row (cat, timestamp 1000), so the player must get the plain
        // clip path and that title, with all three rows as its playlist.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppStart.settle();
        // The player just opened is the last WeakReference in the window manager's list.
        PlayerLayout player = (PlayerLayout) ((WeakReference) PlayerWindowManager.INSTANCE.windows.get(PlayerWindowManager.INSTANCE.windows.size() - 1)).get();
        assertEquals(clip.getPath(), player.mediaItem.url);
        assertEquals("猫的视频", player.mediaItem.title);
        assertEquals(3, player.playlist.size());
        player.release(true);
        AppStart.settle();

        // long press: copy title, copy video URL, copy page URL
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each pair is a menu label and the text it should put on the clipboard for row 0, the
        // bird row, whose URL ends in ?3.
        String[][] copies = {{"拷贝标题", "鸟的视频"}, {"拷贝视频链接", clip.getPath() + "?3"}, {"拷贝网站链接", "http://birds.example/page"}};
        for (String[] copy : copies) {
            list(activity).findViewHolderForAdapterPosition(0).itemView.performLongClick();
            AppStart.settle();
            AppStart.findText(activity, copy[0]).performClick();
            AppStart.settle();
            assertEquals(copy[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }

        // delete removes the row from the screen and the table
        list(activity).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AppStart.settle();
        AppStart.findText(activity, "删除").performClick();
        // The deletion is checked twice: on the adapter, and directly in the table through rows().
        waitRows(activity, 2);
        assertEquals(2, rows().size());

        // open page loads the page in the browser and leaves the screen
        list(activity).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AppStart.settle();
        AppStart.findText(activity, "打开网站").performClick();
        AppStart.settle();
        assertEquals("http://dogs.example/page", org.robolectric.Shadows.shadowOf(activity.currentTab.webView).getLastLoadedUrl());
        // Opening the page leaves no video history fragment with a view.
        assertNull(screen(activity));

        // clear all
        activity.replaceFragment(new VideoHistoryFragment());
        AppStart.settle();
        PlayerFixtureTime.advance(400);
        waitRows(activity, 2);
        view(activity, com.ixnotro.browser.R.id.clearid).performClick();
        AppStart.settle();
        AppStart.findText(activity, "删除所有记录").performClick();
        // After confirming, the list, the table and the empty view all have to agree that nothing
        // is left.
        waitRows(activity, 0);
        assertTrue(rows().isEmpty());
        assertEquals(android.view.View.VISIBLE, view(activity, com.ixnotro.browser.R.id.empty_view).getVisibility());
    }

    /**
     * idleFor advances the main looper's clock and runs the messages that fall due within that
     * time, then settle drains what those messages queued.
     */
    static final class PlayerFixtureTime {
        static void advance(long ms) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
            AppStart.settle();
        }
    }
}
