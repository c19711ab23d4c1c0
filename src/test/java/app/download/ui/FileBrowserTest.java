/*
 * Drives the completed tab's file browser over files written straight into the app's external
 * files directory, checking both the screen and the file system after each action. Opening a
 * folder adds a list on top of its parent, so helpers look up the topmost list and search inside
 * its view rather than the whole activity. Other helpers reach the player view and the intent
 * handed on for sharing. The tests cover what a tap does for each kind of file, the selection
 * toolbar with copy, cut, paste, share and delete, and the folder and row menus for new folders,
 * blank files, renaming, copying, moving and deleting.
 */
package app.download.ui;

import static app.download.DownloadTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

import app.license.AppUtil;
import app.player.PlayerLayout;

/** The completed tab's file browser: folders, media and text, selection, clipboard, menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class FileBrowserTest {
    MainActivity activity;
    File root;

    @Before
    public void setUp() {
        activity = boot();
        // Test files are created directly in this directory before the browser opens, so its first
        // listing is expected to show them.
        root = activity.getExternalFilesDir(null);
    }

    @After
    public void tearDown() {
        resetManager();
    }

    void openBrowser() {
        openManager(activity);
        AppStart.find(activity, "completedTab").performClick();
        AppStart.settle();
    }

    boolean shows(String text) {
        return AppStart.findText(activity, text) != null;
    }

    /** The names listed by the file browser on top (a sub-folder opens over its parent). */
    java.util.List<String> topFiles() {
        java.util.List<String> names = new ArrayList<>();
        for (Object f : top().allFiles) names.add(((File) f).getName());
        // Sorting makes the comparisons independent of whatever order the browser keeps.
        java.util.Collections.sort(names);
        return names;
    }

    CompletedListFragment top() {
        // Scans every fragment and keeps the last match, so a folder list added later wins over
        // the tab's own list, which is reached through the completedFragment field of
        // TaskTabFragment.
        CompletedListFragment top = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskTabFragment && ((TaskTabFragment) f).completedFragment != null) top = ((TaskTabFragment) f).completedFragment;
            if (f instanceof CompletedListFragment) top = (CompletedListFragment) f;
        }
        return top;
    }

    /** A view of the file browser on top, by id name (AppStart.find stops at the first match). */
    android.view.View topView(String name) {
        return top().getView().findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /**
     * Waits for the row to be listed, opens its long-press menu and picks one item.
     */
    void rowMenu(String name, String item) {
        assertTrue(waitFor(() -> shows(name), 5000));
        AppStart.findText(activity, name).performLongClick();
        AppStart.settle();
        tap(activity, item);
    }

    /**
     * Fills the dialog's text field and confirms; every name prompt in these tests goes through
     * it.
     */
    void nameDialog(String name) {
        dialogInput(activity).setText(name);
        tap(activity, "确定");
    }

    Intent shared() {
        // Takes the next started activity and unwraps a chooser to the intent it carries, so
        // callers get the send intent either way.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        return chooser.getAction().equals(Intent.ACTION_CHOOSER) ? chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
    }

    @Test
    public void foldersOpenMediaPlaysTextShowsAndOtherFilesAreShared() {
        new File(root, "clips").mkdirs();
        // One video inside a folder, then at the top level a text file, a binary file and an audio
        // file.
        AppUtil.writeStringToFile(new File(root, "clips/holiday.mp4"), "video bytes");
        AppUtil.writeStringToFile(new File(root, "notes.txt"), "第一行\n第二行");
        AppUtil.writeStringToFile(new File(root, "data.bin"), "raw");
        AppUtil.writeStringToFile(new File(root, "song.mp3"), "audio bytes");
        openBrowser();
        assertTrue(waitFor(() -> shows("clips") && shows("notes.txt") && shows("data.bin"), 5000));

        tap(activity, "clips");
        assertTrue(waitFor(() -> shows("holiday.mp4"), 5000));
        // Inside a folder the header shows that folder's name; back at the top level the header is
        // hidden.
        assertTrue(topView("folder_header_title").isShown());
        assertEquals("clips", ((TextView) topView("folder_header_title")).getText().toString());
        assertEquals(java.util.Arrays.asList("holiday.mp4"), topFiles());
        tap(activity, "holiday.mp4");
        PlayerLayout player = player();
        assertEquals(new File(root, "clips/holiday.mp4").getAbsolutePath(), player.mediaItem.url);
        player.release(false);
        AppStart.settle();

        topView("navigator_back").performClick();
        AppStart.settle();
        assertFalse(topView("folder_header_title").isShown());
        tap(activity, "notes.txt");
        // A text file opens in a viewer whose url view holds the file's contents rather than its
        // path, with the file name as its title.
        assertTrue(waitFor(() -> AppStart.find(activity, "url") != null
                && "第一行\n第二行".equals(((TextView) AppStart.find(activity, "url")).getText().toString()), 5000));
        assertEquals("notes.txt", ((TextView) AppStart.find(activity, "titleText")).getText().toString());
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.settle();

        // A file that is neither media nor text is handed to other apps as a single ACTION_SEND.
        tap(activity, "data.bin");
        Intent send = shared();
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // The playlist of a media file holds the media beside it, not folders or other files.
        tap(activity, "song.mp3");
        // At the top level the only media file is song.mp3: holiday.mp4 sits in clips and the text
        // and binary files are left out, so the playlist holds one item.
        assertEquals(1, player().playlist.size());
    }

    PlayerLayout player() {
        // Returns the last player view among the fragment container's children, and fails if there
        // is none.
        PlayerLayout player = null;
        for (int i = 0; i < activity.fragmentContainer.getChildCount(); i++) {
            if (activity.fragmentContainer.getChildAt(i) instanceof PlayerLayout) player = (PlayerLayout) activity.fragmentContainer.getChildAt(i);
        }
        assertNotNull(player);
        return player;
    }

    @Test
    public void selectCopyCutPasteShareAndDeleteWithTheToolbar() {
        AppUtil.writeStringToFile(new File(root, "a.txt"), "A");
        AppUtil.writeStringToFile(new File(root, "b.txt"), "B");
        File sub = new File(root, "sub");
        sub.mkdirs();
        openBrowser();
        assertTrue(waitFor(() -> shows("b.txt"), 5000));

        // The select button enters selection mode with nothing selected, shown as a count of 0 in
        // the toolbar title.
        AppStart.find(activity, "selectAllButton").performClick();
        AppStart.settle();
        assertTrue(shows("批量操作(0)"));
        tap(activity, "a.txt");
        assertTrue(shows("批量操作(1)"));
        tap(activity, "复制");
        // Copying ends selection mode, so the count title disappears.
        assertFalse(shows("批量操作(0)"));
        tap(activity, "sub");
        topView("folder_menu").performClick();
        AppStart.settle();
        tap(activity, "粘贴到此处");
        assertTrue(waitFor(() -> topFiles().equals(java.util.Arrays.asList("a.txt")), 5000));
        // Copying leaves the source file in place.
        assertTrue(new File(root, "a.txt").exists());
        topView("navigator_back").performClick();
        AppStart.settle();

        AppStart.find(activity, "selectAllButton").performClick();
        AppStart.settle();
        tap(activity, "b.txt");
        tap(activity, "剪切");
        tap(activity, "sub");
        // A second way to paste: the list toggle's menu offers a plain paste item.
        topView("file_list_toggle").performClick();
        AppStart.settle();
        tap(activity, "粘贴");
        assertTrue(waitFor(() -> topFiles().equals(java.util.Arrays.asList("a.txt", "b.txt")), 5000));
        // A cut file is removed from its source once pasted.
        assertFalse(new File(root, "b.txt").exists());
        topView("navigator_back").performClick();
        // The top level now holds a.txt and the folder sub, and b.txt is only in sub.
        assertTrue(waitFor(() -> topFiles().equals(java.util.Arrays.asList("a.txt", "sub")), 5000));

        AppStart.find(activity, "selectAllButton").performClick();
        AppStart.settle();
        // Select all counts the two top-level entries, a.txt and the folder sub.
        tap(activity, "全选");
        assertTrue(shows("批量操作(2)"));
        // Sharing sends every selected entry in one ACTION_SEND_MULTIPLE, one stream per entry.
        tap(activity, "分享");
        Intent send = shared();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<?> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());

        // The selection survives sharing, so delete asks about the same two items before removing
        // them.
        tap(activity, "删除");
        assertTrue(shows("删除选中的2项?"));
        tap(activity, "确定");
        assertFalse(new File(root, "a.txt").exists());
        assertFalse(shows("a.txt"));
    }

    @Test
    public void folderAndRowMenusCreateRenameCopyMoveAndDelete() {
        AppUtil.writeStringToFile(new File(root, "keep.txt"), "K");
        openBrowser();
        assertTrue(waitFor(() -> shows("keep.txt"), 5000));

        AppStart.find(activity, "moreButton").performClick();
        AppStart.settle();
        // Both new folder and new blank file sit in the screen's more menu and ask for a name.
        tap(activity, "新建文件夹");
        nameDialog("收藏");
        assertTrue(new File(root, "收藏").isDirectory());
        assertTrue(waitFor(() -> shows("收藏"), 5000));
        AppStart.find(activity, "moreButton").performClick();
        AppStart.settle();
        tap(activity, "新建空白文件");
        nameDialog("空.txt");
        assertTrue(waitFor(() -> shows("空.txt"), 5000));
        assertEquals(0, new File(root, "空.txt").length());
        // A blank file under a name that is taken leaves that file as it was.
        AppStart.find(activity, "moreButton").performClick();
        AppStart.settle();
        tap(activity, "新建空白文件");
        nameDialog("keep.txt");
        // keep.txt still holds its single byte.
        assertEquals(1, new File(root, "keep.txt").length());

        // Renaming through the row menu changes the file on disk, and the list drops the old name.
        rowMenu("空.txt", "重命名");
        nameDialog("改名.txt");
        assertTrue(new File(root, "改名.txt").exists());
        assertTrue(waitFor(() -> shows("改名.txt") && !shows("空.txt"), 5000));

        // 复制 keeps the file where it is; 移动 takes it away on paste.
        rowMenu("keep.txt", "复制");
        tap(activity, "收藏");
        topView("folder_menu").performClick();
        AppStart.settle();
        tap(activity, "粘贴到此处");
        assertTrue(waitFor(() -> topFiles().equals(java.util.Arrays.asList("keep.txt")), 5000));
        assertTrue(new File(root, "keep.txt").exists());
        topView("navigator_back").performClick();
        AppStart.settle();
        rowMenu("改名.txt", "移动");
        tap(activity, "收藏");
        topView("folder_menu").performClick();
        AppStart.settle();
        tap(activity, "粘贴到此处");
        // The folder now holds the earlier copy and the moved file, and the moved file is gone
        // from the top level.
        assertTrue(waitFor(() -> topFiles().equals(java.util.Arrays.asList("keep.txt", "改名.txt")), 5000));
        assertFalse(new File(root, "改名.txt").exists());
        topView("navigator_back").performClick();
        AppStart.settle();

        rowMenu("keep.txt", "删除");
        // A single delete names the file in its confirmation, unlike the toolbar's item count.
        assertTrue(shows("删除：keep.txt"));
        tap(activity, "确定");
        assertFalse(new File(root, "keep.txt").exists());
        // Only the folder is left at the top level: keep.txt was deleted and 改名.txt was moved
        // away.
        assertTrue(waitFor(() -> topFiles().equals(java.util.Arrays.asList("收藏")), 5000));
    }
}
