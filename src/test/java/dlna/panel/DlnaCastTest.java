/*
 * Drives the DLNA features of MainActivity under Robolectric, advancing the main looper's virtual
 * clock rather than waiting in real time. The first test finds one renderer in the cast panel,
 * opens a file from the downloads' completed list and casts it. It then checks that the app's HTTP
 * server on port 9527 serves the file's bytes, and sends transport and volume commands whose
 * effects it reads from ShadowYSDlnaControl's static fields. The second test checks the server's
 * error codes. The third toggles the in-app receiver in playback settings and checks that a file
 * sent through ShadowYSDlnaServer opens in a player.
 */
package dlna.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import app.license.AppLicense;
import app.download.DownloadTestSupport;
import app.player.PlayerLayout;
import app.player.PlayerWindowManager;
import app.settings.PlaybackSettingsFragment;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.ysdlna.ShadowYSDlnaControl;
import com.ixnotro.ysdlna.ShadowYSDlnaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** DLNA: the cast panel on the renderer stand-in, the local file server, the in-app receiver. */
@RunWith(RobolectricTestRunner.class)
public class DlnaCastTest {

    /**
     * Launches MainActivity with a launcher intent; setup() drives it through create, start and
     * resume, then AppStart.settle runs before the activity is handed back, so each test starts
     * from a fresh activity.
     */
    static MainActivity boot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        return activity;
    }

    /**
     * Polls up to 100 rounds, each advancing the main looper by 50 ms, so a condition gets at most
     * 5 s of virtual time. The condition is checked before each round, so one that is already true
     * costs no idling. If it is still false afterwards, the assertion fails with "waiting for "
     * plus the given label.
     */
    static void await(BooleanSupplier condition, String what) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppStart.settle();
        }
        assertTrue("waiting for " + what, condition.getAsBoolean());
    }

    /**
     * Takes the last entry of the windows list and unwraps it as a raw WeakReference; the result
     * is null if the reference was cleared. The call throws on an empty list, which is why the
     * wait at 186 checks isEmpty first.
     */
    static PlayerLayout newestPlayer() {
        return (PlayerLayout) ((WeakReference) PlayerWindowManager.INSTANCE.windows.get(PlayerWindowManager.INSTANCE.windows.size() - 1)).get();
    }

    /**
     * For each window root, climbs from the device list up through its parents until it meets a
     * DlnaPanelView. A root without the list gives a null start, so its loop does nothing.
     * Returning null when no window holds the panel is what lets the wait at 157 detect that the
     * panel has closed.
     */
    static DlnaPanelView panel(MainActivity activity) {
        for (View root : AppStart.windows(activity)) {
            View list = root.findViewById(R.id.device_list_view);
            for (View v = list; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v instanceof DlnaPanelView) return (DlnaPanelView) v;
            }
        }
        return null;
    }

    /**
     * The toast count is read before the click, so the wait ends only on a new toast, not on one
     * left over from an earlier press. The button id is resolved from its name at run time. A null
     * state skips the transport check, as the volume presses do.
     */
    static void press(MainActivity activity, String button, String state) {
        RecyclerView list = (RecyclerView) panel(activity).findViewById(R.id.device_list_view);
        int before = ShadowToast.shownToastCount();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(
                activity.getResources().getIdentifier(button, "id", activity.getPackageName())).performClick();
        await(() -> ShadowToast.shownToastCount() > before, button + " answer");
        assertEquals("指令发送成功", ShadowToast.getTextOfLatestToast().toString());
        if (state != null) assertEquals(state, ShadowYSDlnaControl.transportState);
    }

    @Test
    public void castPanelFindsTheRendererCastsALocalFileThroughTheFileServerAndControlsIt() throws Exception {
        MainActivity activity = boot();
        // This machine's Wi-Fi address is its loopback here.
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The cast panel and the file URI take their host from this connection info, so the checks
        // at 115 and 137 both rely on 127.0.0.1.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // A shared file lies outside the files dir; the 已完成 list plays it.
        File clip = new File(activity.getExternalFilesDir(null), "shared_1.mp4");
        try (InputStream in = getClass().getResourceAsStream("/media/clip.mp4")) {
            Files.copy(in, clip.toPath());
        }
        DownloadTestSupport.openManager(activity);
        AppStart.find(activity, "completedTab").performClick();
        await(() -> AppStart.findText(activity, "shared_1.mp4") != null, "file listed");
        DownloadTestSupport.tap(activity, "shared_1.mp4");

        AppStart.find(activity, "pip").performClick();
        // Waits until the panel exists and its list holds exactly one renderer; any other count
        // keeps waiting.
        await(() -> panel(activity) != null && ((RecyclerView) panel(activity).findViewById(R.id.device_list_view)).getAdapter().getItemCount() == 1, "renderer listed");
        DlnaPanelView panel = panel(activity);
        assertNotNull(AppStart.findText(activity, ShadowYSDlnaControl.DEVICE_NAME));
        assertNotNull(AppStart.findText(activity, "127.0.0.1"));

        // The top-right button searches again behind the loading indicator for 2 s.
        panel.findViewById(R.id.close_button).performClick();
        assertEquals(View.VISIBLE, panel.loadingHud.getVisibility());
        // 2100 ms is just past the 2 s search, so the indicator has had time to hide. The count
        // check that follows shows the repeat search did not add a duplicate row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AppStart.settle();
        assertTrue(panel.loadingHud.getVisibility() != View.VISIBLE);
        assertEquals(1, ((RecyclerView) panel.findViewById(R.id.device_list_view)).getAdapter().getItemCount());

        // A command before a renderer is chosen fails.
        RecyclerView list = (RecyclerView) panel.findViewById(R.id.device_list_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_play).performClick();
        await(() -> "指令发送失败".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())), "refusal");

        // Tapping the row chooses the renderer, which is recorded in chosenUuid. The chosen row
        // grows to 143 dp, converted to pixels; at density 2.0 that is (int)(143 × 2.0) = 286 px.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.settle();
        assertEquals(ShadowYSDlnaControl.DEVICE_UUID, ShadowYSDlnaControl.chosenUuid);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (143 * density), list.findViewHolderForAdapterPosition(0).itemView.getLayoutParams().height);

        press(activity, "btn_cast", "PLAYING");
        // The URI is loopback, port 9527, then the file name, even though the file lies outside
        // the files dir.
        assertEquals("http://127.0.0.1:9527/shared_1.mp4", ShadowYSDlnaControl.uri);
        // The renderer fetches the file from this app's file server, through the link in the files dir.
        HttpURLConnection get = (HttpURLConnection) new URL(ShadowYSDlnaControl.uri).openConnection();
        // The bytes fetched must equal the copied clip exactly, and the MIME type must be
        // video/mp4.
        assertEquals(200, get.getResponseCode());
        assertEquals("video/mp4", get.getContentType());
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), in.readAllBytes());
        }

        press(activity, "btn_pause", "PAUSED_PLAYBACK");
        press(activity, "btn_play", "PLAYING");
        // One add reaches 60, and two subs from there reach 40, so each volume step is 10.
        press(activity, "btn_volume_add", null);
        assertEquals(60, ShadowYSDlnaControl.volume);
        press(activity, "btn_volume_sub", null);
        press(activity, "btn_volume_sub", null);
        assertEquals(40, ShadowYSDlnaControl.volume);
        press(activity, "btn_stop", "STOPPED");

        // A tap outside the panel slides it away.
        panel.container.performClick();
        await(() -> panel(activity) == null, "panel closed");
    }

    @Test
    public void fileServerAnswers404ForAMissingFileAnd403ForADotDotPath() throws Exception {
        boot();
        // A file that does not exist must give 404.
        HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:9527/none.mp4").openConnection();
        assertEquals(404, missing.getResponseCode());
        // The slashes are percent-encoded, so the parent references reach the server inside a
        // single path segment; the test expects 403 there, not 404.
        HttpURLConnection outside = (HttpURLConnection) new URL("http://127.0.0.1:9527/..%2F..%2Fetc%2Fpasswd").openConnection();
        assertEquals(403, outside.getResponseCode());
    }

    @Test
    public void receiverSettingStartsTheInAppRendererAndAReceivedUrlOpensInThePlayer() throws Exception {
        MainActivity activity = boot();
        activity.replaceFragment(new PlaybackSettingsFragment());
        AppStart.settle();
        // The setting row is found by its label text and the switch by a numeric resource id, and
        // one click turns the receiver on.
        View row = AppStart.findText(activity, "投屏服务器(电视模拟器)");
        View toggle = row.findViewById(2131362362);
        toggle.performClick();
        AppStart.settle();
        assertTrue(ShadowYSDlnaServer.running);
        // The receiver must advertise the name from AppLicense.getDlnaServerName().
        assertEquals(AppLicense.getDlnaServerName(), ShadowYSDlnaServer.friendlyName);

        File clip = new File(activity.getFilesDir(), "received.mp4");
        try (InputStream in = getClass().getResourceAsStream("/media/clip.mp4")) {
            Files.copy(in, clip.toPath());
        }
        // send returns true while the receiver is running; the wait then needs a player whose
        // media URL is this exact path.
        assertTrue(ShadowYSDlnaServer.send(clip.getPath()));
        await(() -> !PlayerWindowManager.INSTANCE.windows.isEmpty() && newestPlayer() != null
                && clip.getPath().equals(newestPlayer().mediaItem.url), "player opened");
        PlayerLayout player = newestPlayer();
        // The received item opens in a player attached to the activity's fragment container, and
        // the media must reach STATE_READY.
        assertEquals(activity.fragmentContainer, player.getParent());
        await(() -> player.player.getPlaybackState() == Player.STATE_READY, "ready");

        // A second click on the same switch stops the receiver, after which send is refused and
        // returns false.
        toggle.performClick();
        AppStart.settle();
        assertFalse(ShadowYSDlnaServer.running);
        assertFalse(ShadowYSDlnaServer.send(clip.getPath()));
    }
}
