/*
 * General-purpose callback whose kind and three untyped slots pick the work: counting results
 * against a semaphore, caching a probed media duration, chaining two HLS playlist fetches into one
 * combined playlist, and updating a download row's progress text. The slots hold different types
 * for each kind, so each branch casts them, and a kind paired with the wrong slots fails with
 * ClassCastException. The second constructor takes the string as its second argument and stores it
 * in tertiary.
 */
package app.collection;

import android.util.Pair;
import android.widget.TextView;

import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import adblock.AdRuleCache;
import app.browser.ui.TaskRunnable;
import app.concurrent.QueueBase;
import app.download.DownloadTask;
import app.download.HlsPlaylistLoader;
import app.download.M3u8DownloadTask;
import app.download.SegmentCallback;
import app.download.ui.TaskViewHolder;
import app.license.BiResultCallback;
import app.license.DurationProbe;
import app.license.MediaRequest;
import app.license.MenuAction;
import app.license.ResultCallback;
import app.mivavex.db.AddColumnMigration;

public final class MultiCallback
	implements MenuAction, BiResultCallback, ResultCallback {
	// selects which action this instance performs
	public final int kind;
	public final Object primary;
	public final Object secondary;
	public final Object tertiary;

	public MultiCallback(Object object, int n, Object object2, Object object3) {
		kind = n;
		primary = object;
		secondary = object2;
		tertiary = object3;
	}

	// a (track selection), accept (media3 listeners) and onCancel (transition) were library lambdas merged here; dropped.
	@Override
	public void perform() {
		// perform ignores kind and always reads the slots as fragment, list and string, then posts
		// a TaskRunnable with FragmentCallback kind 2 to the global queue.
		CollectionFragment collectionFragment = (CollectionFragment) primary;
		collectionFragment.showLoading();
		FragmentCallback callback = new FragmentCallback(collectionFragment, 2);
		AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
		QueueBase.globalQueue.post(new TaskRunnable((List) secondary, (String) tertiary, callback, 3));
	}

	@Override
	public void onResult(Object object) {
		switch (kind) {
			default:
				// Success increments the first counter and failure the second; each result
				// releases one permit, so a waiter can count completions.
				if ((Boolean) object) {
					((AtomicInteger) primary).getAndIncrement();
				} else {
					((AtomicInteger) secondary).getAndIncrement();
				}
				((Semaphore) tertiary).release();
				return;
			case 9: {
				DurationProbe durationProbe = (DurationProbe) primary;
				String url = (String) tertiary;
				ResultCallback callback = (ResultCallback) secondary;
				Long duration = (Long) object;
				// Only a positive duration is cached and reported; otherwise the URL is just
				// removed from pending and the callback is never called.
				if (duration > 0L) {
					MediaRequest request = new MediaRequest();
					request.duration = duration;
					request.url = "mp4";
					// The cache and the pending set are updated together under the probe's lock.
					synchronized (durationProbe) {
						durationProbe.cache.put(url, request);
						durationProbe.pending.remove(url);
					}
					callback.onResult(request);
				} else {
					synchronized (durationProbe) {
						durationProbe.pending.remove(url);
					}
				}
				return;
			}
			case 3: {
				// combine both loaded playlists into one master playlist
				HlsPlaylistLoader secondResult = (HlsPlaylistLoader) object;
				HlsPlaylistLoader loader = (HlsPlaylistLoader) primary;
				HlsPlaylistLoader firstResult = (HlsPlaylistLoader) secondary;
				if (firstResult != null) {
					SegmentCallback first = firstResult.result;
					if (first != null && secondResult != null) {
						SegmentCallback second = secondResult.result;
						if (second != null) {
							// Reached only when both loads produced results; the merged result
							// keeps both URLs, a fixed master playlist text naming audio.m3u8 and
							// video.m3u8, and the first load's segments followed by the second's.
							SegmentCallback playlist = new SegmentCallback();
							playlist.slot = first.url;
							playlist.fileName = second.url;
							playlist.url = "#EXTM3U\n#EXT-X-VERSION:6\n#EXT-X-INDEPENDENT-SEGMENTS\n#EXT-X-MEDIA:NAME=\"Audio\",TYPE=AUDIO,GROUP-ID=\"audio-128000\",AUTOSELECT=YES,URI=\"audio.m3u8\"\n\n#EXT-X-STREAM-INF:AVERAGE-BANDWIDTH=693591,BANDWIDTH=1188487,RESOLUTION=720x1280,AUDIO=\"audio-128000\"\nvideo.m3u8\n";
							ArrayList list = new ArrayList<>();
							ArrayList firstSegments = (ArrayList) firstResult.result.owner;
							if (firstSegments != null) {
								list.addAll(firstSegments);
							}
							ArrayList secondSegments = (ArrayList) secondResult.result.owner;
							if (secondSegments != null) {
								list.addAll(secondSegments);
							}
							playlist.owner = list;
							loader.result = playlist;
							((ResultCallback) tertiary).onResult(loader);
						}
					}
				}
				return;
			}
			case 2: {
				HlsPlaylistLoader firstResult = (HlsPlaylistLoader) object;
				HlsPlaylistLoader loader = (HlsPlaylistLoader) primary;
				AdRuleCache handler = loader.options;
				Map headers = loader.headers;
				String url = (String) tertiary;
				// Stage one: the second playlist is fetched with the first loader's options and
				// headers, and kind 3 carries the first result on to the merge.
				HlsPlaylistLoader secondLoader = new HlsPlaylistLoader(url, handler, headers);
				ResultCallback callback = (ResultCallback) secondary;
				secondLoader.fetch(new MultiCallback(loader, 3, firstResult, callback));
				return;
			}
		}
	}

	@Override
	public void onResult(Object object, Object object2) {
		M3u8DownloadTask task = (M3u8DownloadTask) object;
		String title = (String) object2;
		TaskViewHolder taskViewHolder = (TaskViewHolder) primary;
		// Progress is written only if the task is still the expected one and still bound to this
		// holder, so a row rebound to another task is left alone.
		if (task == (DownloadTask) secondary) {
			if (task == taskViewHolder.task) {
				Pair progress = (Pair) tertiary;
				TextView view = taskViewHolder.progressView;
				// Both values must be positive to show a percentage; e.g. 30 of 120 gives the
				// title followed by 25.00%.
				if (progress != null && (Long) progress.first > 0L && (Long) progress.second > 0L) {
					view.setText(String.format("%s 已播放:%.2f%%", title,
							((Long) progress.first) * 100.0 / ((Long) progress.second)));
				} else {
					view.setText(title);
				}
			}
		}
	}

	public MultiCallback(Object object, String string, Object object2, int n) {
		kind = n;
		primary = object;
		tertiary = string;
		secondary = object2;
	}
}
