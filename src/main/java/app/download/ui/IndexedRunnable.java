/*
 * A Runnable that holds a target, an int and a payload, and does one of four unrelated jobs chosen
 * by the kind. Kind 0 writes a "done/total" progress label onto a DownloadGroupFragment's loading
 * HUD. Kind 1 sends a media3 ListenerSet event. Kind 2, which only the second constructor sets,
 * reports an acquired DRM session. Any other kind passes a result to a profile-installer
 * diagnostics callback. All fields are final, so each instance is bound to one job.
 */
package app.download.ui;

import com.ixnotro.browser.tool.LoadingHUD;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public final class IndexedRunnable implements Runnable {
  public final Object target;
  public final int value;
  public final Object payload;
  public final int kind;

  public IndexedRunnable(Object fragment, int count, Object tasks, int kind) {
    this.kind = kind;
    this.target = fragment;
    this.value = count;
    this.payload = tasks;
  }

  public IndexedRunnable(androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher target, androidx.media3.exoplayer.drm.DrmSessionEventListener payload, int value) {
    this.kind = 2;
    this.target = target;
    this.payload = payload;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        DownloadGroupFragment downloadGroupFragment = (DownloadGroupFragment) this.target;
        downloadGroupFragment.getClass();
        // TaskProcessor posts the zero-based index of the item it is about to handle, so value 2
        // with a 5-element list gives "2/5", which means two items are done.
        String formattedCount = String.format(Locale.getDefault(), "%d/%d", Integer.valueOf(this.value), Integer.valueOf(((ArrayList) this.payload).size()));
        LoadingHUD loadingHUD = downloadGroupFragment.loadingHud;
        // No HUD exists while no loading indicator is shown, and in that case the label update is
        // skipped.
        if (loadingHUD != null) {
          loadingHUD.label.setText(formattedCount);
          return;
        }
        return;
      case 1:
        ((androidx.media3.common.util.ListenerSet) this.target).sendEvent(this.value, (androidx.media3.common.util.ListenerSet.Event) this.payload);
        return;
      case 2:
        androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher dispatcher = (androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher) this.target;
        ((androidx.media3.exoplayer.drm.DrmSessionEventListener) this.payload).onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, this.value);
        return;
      default:
        Object obj = this.payload;
        ((androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback) this.target).onResultReceived(this.value, obj);
        return;
  }
}

}
