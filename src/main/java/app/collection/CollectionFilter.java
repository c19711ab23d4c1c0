/*
 * Predicate for text search in stream filters: kind 0 matches collection entries against the
 * fragment's pendingName, and other kinds match download tasks against a download group fragment's
 * groupName.
 */
package app.collection;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

import app.download.DownloadTask;
import app.download.ui.DownloadGroupFragment;
import app.mivavex.db.CollectionEntry;

public final class CollectionFilter
	implements Predicate {
	// selects which filter this instance applies
	public final int kind;
	public final Fragment fragment;

	public CollectionFilter(Fragment fragment, int n) {
		kind = n;
		this.fragment = fragment;
	}

	@Override
	public final boolean test(Object object) {
		switch (kind) {
			default: {
				DownloadTask task = (DownloadTask) object;
				DownloadGroupFragment groupFragment = (DownloadGroupFragment) fragment;
				String title = task.getTitle();
				String mainFrameUrl = task.mainFrameUrl;
				// A task passes if its title, URL or main-frame URL contains groupName, and null
				// fields never match; e.g. a task whose URL alone holds the text still passes.
				if (title == null || !title.contains(groupFragment.groupName)) {
					String url = task.url;
					if ((url == null || !url.contains(groupFragment.groupName))
							&& (mainFrameUrl == null || !mainFrameUrl.contains(groupFragment.groupName))) {
						return false;
					}
				}
				return true;
			}
			case 0: {
				CollectionEntry entry = (CollectionEntry) object;
				CollectionFragment collectionFragment = (CollectionFragment) fragment;
				String title = entry.title;
				String url = entry.url;
				// pendingName must be non-null here; the rebuild job applies this filter only when
				// it is non-empty.
				return title != null && title.contains(collectionFragment.pendingName)
						|| url != null && url.contains(collectionFragment.pendingName);
			}
		}
	}
}
