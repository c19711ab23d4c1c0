/*
 * Drives the saved-video screen under Robolectric in the same way the video history test does. It
 * prepares the collection table, seeds two rows and opens the screen through the bookmarks
 * screen's button. It then searches, plays, renames, copies both links, deletes, opens a page and
 * clears all. Every database check reads the table directly through the database held in the DAO's
 * url field, on another thread via offMain. The helpers look the fragment and its views up again
 * on each call. longPressMenu bundles the repeated pattern of long-pressing a row and picking a
 * menu label.
 */
package collection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;

import adblock.QueryTask;
import adblock.RoomQueryFunction;
import app.player.PlayerLayout;
import app.player.PlayerWindowManager;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase_Impl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import videocollection.DelegatingFunction;
import videocollection.StreamSniffCallback;
import videocollection.VideoCollectionItem;

/** The saved-video list: list, search, play, rename, copy, open page, delete, clear all. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideoScreenTest {

    /**
     * Blocks the test thread on a worker thread's result, so Room's blocking calls never run on
     * the main thread.
     */
    static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get();
    }

    /**
     * The DAO's url field holds the Room database; every direct query and transaction in this test
     * goes through it.
     */
    static VideoCollectionDatabase_Impl db() {
        return (VideoCollectionDatabase_Impl) VideoCollectionDatabase.getInstance().getVideoCollectionDao().url;
    }

    /**
     * Inserts one item through a write transaction on another thread; the timestamp fixes its
     * place in the newest-first list.
     */
    static void seed(String url, String title, String page, long time) throws Exception {
        StreamSniffCallback dao = VideoCollectionDatabase.getInstance().getVideoCollectionDao();
        VideoCollectionItem item = new VideoCollectionItem(url);
        item.title = title;
        item.mainFrameUrl = page;
        item.timestamp = time;
        offMain(() -> DBUtil.performBlocking(db(), false, true, new DelegatingFunction(dao, item, 1)));
    }

    /**
     * Skips fragments without a view and keeps the last match; returns null when the screen is not
     * shown.
     */
    static CollectionFragment screen(MainActivity activity) {
        CollectionFragment found = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment && f.getView() != null) found = (CollectionFragment) f;
        }
        return found;
    }

    /**
     * Unlike screen(), this throws when no screen is shown, so callers must know one is present;
     * waitRows checks screen() first.
     */
    static View view(MainActivity activity, int id) {
        return screen(activity).getView().findViewById(id);
    }

    /**
     * Lays the list out at 320x400 so its rows are bound and findViewHolderForAdapterPosition can
     * return them.
     */
    static RecyclerView list(MainActivity activity) {
        RecyclerView list = (RecyclerView) view(activity, R.id.historyRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        return list;
    }

    /**
     * Polls up to 100 settles for the exact row count, then asserts it, so a mismatch fails with
     * the last count seen.
     */
    static void waitRows(MainActivity activity, int count) {
        for (int i = 0; i < 100 && (screen(activity) == null || list(activity).getAdapter().getItemCount() != count); i++) {
            AppStart.settle();
        }
        assertEquals(count, list(activity).getAdapter().getItemCount());
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree has none.
     */
    static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Opens the row's menu with a long press, then clicks the view that findText resolves for the
     * label, settling after each step.
     */
    static void longPressMenu(MainActivity activity, int row, String item) {
        list(activity).findViewHolderForAdapterPosition(row).itemView.performLongClick();
        AppStart.settle();
        AppStart.findText(activity, item).performClick();
        AppStart.settle();
    }

    @Test
    public void listSearchPlayRenameCopyOpenDeleteAndClearAll() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        // A write transaction on the table runs before seeding; the counts of 2 and 1 below assume
        // only the seeded rows remain.
        offMain(() -> DBUtil.performBlocking(db(), false, true, new RoomQueryFunction(1)));
        File clip = new File(activity.getFilesDir(), "c.mp4");
        java.nio.file.Files.copy(getClass().getResourceAsStream("/media/clip.mp4"), clip.toPath());
        // Position 0 is the newer "收藏二" row (2000, URL ending ?2) and position 1 is "收藏一" with the
        // plain clip path.
        seed(clip.getPath(), "收藏一", "http://one.example/", 1000);
        seed(clip.getPath() + "?2", "收藏二", "http://two.example/", 2000);

        // bookmarks screen -> its saved-video button
        activity.replaceFragment(new app.collection.CollectionFragment());
        AppStart.settle();
        AppStart.find(activity, "back_button").performClick();
        AppStart.settle();
        // Advances the main looper's clock so delayed posts run before the rows are polled.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitRows(activity, 2);

        EditText search = (EditText) view(activity, R.id.et_search);
        search.setText("二");
        waitRows(activity, 1);
        search.setText("");
        waitRows(activity, 2);

        // Position 1 holds the plain clip path, so the player must open the real file, with both
        // rows as the playlist.
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.settle();
        PlayerLayout player = (PlayerLayout) ((WeakReference) PlayerWindowManager.INSTANCE.windows.get(PlayerWindowManager.INSTANCE.windows.size() - 1)).get();
        assertEquals(clip.getPath(), player.mediaItem.url);
        assertEquals(2, player.playlist.size());
        player.release(true);
        AppStart.settle();

        longPressMenu(activity, 0, "重命名");
        // windows() lists the newest window first, so index 0 is the rename dialog and its first
        // EditText is the name field.
        EditText name = firstEditText(AppStart.windows(activity).get(0));
        name.setText("新名字");
        AppStart.findText(activity, "确定").performClick();
        // Looks the ?2 row up by its URL; the loop allows up to 20 settles for the rename to reach
        // the table.
        Callable<String> stored = () -> ((VideoCollectionItem) DBUtil.performBlocking(db(), true, false, new QueryTask(clip.getPath() + "?2", 1))).title;
        for (int i = 0; i < 20 && !"新名字".equals(offMain(stored)); i++) AppStart.settle();
        assertEquals("新名字", offMain(stored));
        // findViewById on the list returns the first titleView in its tree, the row at position 0.
        assertEquals("新名字", ((android.widget.TextView) view(activity, R.id.historyRecyclerView).findViewById(R.id.titleView)).getText().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        longPressMenu(activity, 0, "拷贝视频链接");
        assertEquals(clip.getPath() + "?2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPressMenu(activity, 0, "拷贝网站链接");
        assertEquals("http://two.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting row 0 removes the ?2 row, so the lookup by its URL must come back null.
        longPressMenu(activity, 0, "删除");
        waitRows(activity, 1);
        assertNull(offMain(() -> DBUtil.performBlocking(db(), true, false, new QueryTask(clip.getPath() + "?2", 1))));

        longPressMenu(activity, 0, "打开网站");
        assertEquals("http://one.example/", Shadows.shadowOf(activity.currentTab.webView).getLastLoadedUrl());
        assertNull(screen(activity));

        activity.replaceFragment(new CollectionFragment());
        AppStart.settle();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitRows(activity, 1);
        // On this screen backIcon brings up the choice to delete all records.
        view(activity, R.id.backIcon).performClick();
        AppStart.settle();
        AppStart.findText(activity, "删除所有记录").performClick();
        waitRows(activity, 0);
        assertEquals(0, ((List) offMain(() -> DBUtil.performBlocking(db(), true, false, new RoomQueryFunction(2)))).size());
    }
}
