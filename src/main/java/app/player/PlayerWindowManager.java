/*
 * Opens floating player windows inside the main activity's fragment container and keeps weak
 * references to them. Each call sizes a new window to 16:9, centres it at the top, gives it the
 * playlist and starts playing the item.
 */
package app.player;

import android.view.WindowManager;
import android.widget.FrameLayout;

import app.license.AppLicense;
import app.license.AppUtil;

import com.ixnotro.browser.MainActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PlayerWindowManager {
    public static final PlayerWindowManager INSTANCE = new PlayerWindowManager();
    public final ArrayList windows = new ArrayList();

    public final void show(VideoItem videoItem, List list) {
        // A null list becomes a list holding just this item.
        if (list == null) {
            VideoItem[] videoItemArr = {videoItem};
            ArrayList arrayList = new ArrayList(1);
            VideoItem videoItem2 = videoItemArr[0];
            Objects.requireNonNull(videoItem2);
            arrayList.add(videoItem2);
            list = arrayList;
        }
        // Without a valid license, every tracked window is released and its reference cleared, so
        // only the new window stays open.
        if (!AppLicense.isLicenseValid()) {
            Iterator it = this.windows.iterator();
            while (it.hasNext()) {
                Reference reference = (WeakReference) it.next();
                PlayerLayout playerLayout = (PlayerLayout) reference.get();
                if (playerLayout != null) {
                    playerLayout.release(false);
                }
                reference.clear();
            }
        }
        // Drops references cleared above or by garbage collection, so the list does not keep
        // growing.
        this.windows.removeIf(new ClearedReferencePredicate());
        // The width is the container's shorter side, capped at 414 dp on tablets, and the height
        // is 9/16 of it: a width of 1080 gives a height of 607.
        int min = Math.min(MainActivity.instance.fragmentContainer.getWidth(), MainActivity.instance.fragmentContainer.getHeight());
        if (AppUtil.isTablet()) {
            min = Math.min(min, AppUtil.dpToPx(414.0f));
        }
        int i = (min * 9) / 16;
        PlayerLayout playerLayout2 = new PlayerLayout(MainActivity.instance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(min, i);
        MainActivity.instance.fragmentContainer.addView(playerLayout2, layoutParams);
        // Centres the window horizontally: a container 1200 wide and a window 1080 wide give x =
        // 60.
        playerLayout2.setX((float) ((MainActivity.instance.fragmentContainer.getWidth() - min) * 0.5d));
        playerLayout2.setY(0.0f);
        playerLayout2.playlist = list;
        playerLayout2.play(videoItem);
        this.windows.add(new WeakReference(playerLayout2));
        // Keeps the screen on once a window plays, and nothing here clears the flag.
        MainActivity.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
