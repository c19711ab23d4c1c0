/*
 * Checks download groups end to end through the manager screen. Three finished tasks are created,
 * then groups are added, filled, renamed, reordered, collapsed and deleted. Each step is checked
 * against the header titles in the list and, where a task changes group, against its stored
 * record. Header titles carry the group name with its task count, so a count change shows which
 * group a task joined or left.
 */
package app.download.ui;

import static app.download.DownloadTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.license.PrefsStore;
import app.player.VideoItem;

/** Download groups: new, move tasks, rename, reorder, collapse, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class GroupsTest {
    Server server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new Server();
        activity = boot();
    }

    @After
    public void tearDown() {
        resetManager();
        server.close();
    }

    DownloadTask add(String name, String title) {
        // Serves a one-segment playlist for the name and waits until the task finishes, so each
        // task in the list is complete and its row shows the given title.
        server.putPlaylistAt("/" + name + ".m3u8", name, 1, 10);
        VideoItem item = new VideoItem(server.base + "/" + name + ".m3u8");
        item.title = title;
        DownloadManager.getInstance().addTask(item);
        assertTrue(waitFor(() -> task(item.url) != null && task(item.url).status == 6, 10000));
        return task(item.url);
    }

    List<String> headers() {
        // Collects the title text of every laid-out list row that has a title view; the tests
        // treat these as the group headers in display order.
        List<String> names = new ArrayList<>();
        ViewGroup recycler = (ViewGroup) AppStart.find(activity, "recycler");
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View header = recycler.getChildAt(i).findViewById(R.id.title);
            if (header != null) names.add(((TextView) header).getText().toString());
        }
        return names;
    }

    void longPress(String text, String item) {
        AppStart.findText(activity, text).performLongClick();
        AppStart.settle();
        tap(activity, item);
    }

    void enterName(String name) {
        dialogInput(activity).setText(name);
        tap(activity, "确定");
    }

    @Test
    public void newGroupMoveTasksRenameReorderCollapseAndDelete() {
        DownloadTask one = add("one", "一");
        DownloadTask two = add("two", "二");
        add("three", "三");
        openManager(activity);
        // All three tasks start in the default group.
        assertTrue(waitFor(() -> headers().equals(Arrays.asList("我的下载(3)")), 5000));

        AppStart.find(activity, "moreButton").performClick();
        AppStart.settle();
        tap(activity, "新建组");
        enterName("电影");
        assertTrue(waitFor(() -> headers().equals(Arrays.asList("我的下载(3)", "电影(0)")), 5000));

        // 移动到... lists the groups, and picking one moves the task and rewrites its record.
        longPress("一", "移动到...");
        tap(activity, "电影");
        assertTrue(waitFor(() -> headers().equals(Arrays.asList("我的下载(2)", "电影(1)")), 5000));
        assertEquals("电影", DownloadTask.readFromFile(one.recordFile).groupName);

        longPress("二", "移动到...");
        // The move list can also create a new group, which takes the task at once.
        tap(activity, "新建组");
        enterName("纪录片");
        assertTrue(waitFor(() -> headers().equals(Arrays.asList("我的下载(1)", "电影(1)", "纪录片(1)")), 5000));

        longPress("纪录片(1)", "向上移动");
        assertTrue(waitFor(() -> headers().equals(Arrays.asList("我的下载(1)", "纪录片(1)", "电影(1)")), 5000));
        assertEquals(Arrays.asList("我的下载", "纪录片", "电影"), DownloadManager.getGroupNames());
        // A second move up changes nothing, because the default group stays first.
        longPress("纪录片(1)", "向上移动");
        assertEquals(Arrays.asList("我的下载", "纪录片", "电影"), DownloadManager.getGroupNames());
        longPress("纪录片(1)", "向下移动");
        assertTrue(waitFor(() -> headers().equals(Arrays.asList("我的下载(1)", "电影(1)", "纪录片(1)")), 5000));

        // Long-pressing the default group shows a toast instead of a menu.
        AppStart.findText(activity, "我的下载(1)").performLongClick();
        AppStart.settle();
        assertEquals("默认分组不允许编辑", String.valueOf(ShadowToast.getTextOfLatestToast()));

        longPress("电影(1)", "重命名");
        enterName("影片");
        assertTrue(waitFor(() -> headers().equals(Arrays.asList("我的下载(1)", "影片(1)", "纪录片(1)")), 5000));
        assertEquals("影片", DownloadTask.readFromFile(one.recordFile).groupName);

        // Tapping a header collapses its group, hiding its rows and storing false under group_
        // plus the group name; a second tap expands it again.
        AppStart.findText(activity, "影片(1)").performClick();
        assertTrue(waitFor(() -> AppStart.findText(activity, "一") == null, 5000));
        assertEquals(false, PrefsStore.instance.getBoolean("group_影片", true));
        AppStart.findText(activity, "影片(1)").performClick();
        assertTrue(waitFor(() -> AppStart.findText(activity, "一") != null, 5000));

        longPress("影片(1)", "删除组");
        // Deleting a group asks for confirmation, and its tasks then return to the default group.
        assertNotNull(AppStart.findText(activity, "此操作仅删除组名，组内任务将移动到默认分组"));
        tap(activity, "确定");
        assertTrue(waitFor(() -> headers().equals(Arrays.asList("我的下载(2)", "纪录片(1)")), 5000));
        // The record of the task from the deleted group no longer carries that group's name, while
        // tasks in other groups keep their own.
        assertEquals("", DownloadTask.readFromFile(one.recordFile).groupName);
        assertEquals("纪录片", two.groupName);
    }
}
