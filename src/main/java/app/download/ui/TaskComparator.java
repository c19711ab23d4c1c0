/*
 * One raw Comparator whose order field picks among eleven orderings over different element types:
 * download tasks by title, cache size or timestamp (0 to 5), media3 cache spans (6), HLS
 * client-defined attributes (7), slow-motion segments (8), Doubles (9) and, for any other value,
 * Kotlin UUIDs. Elements of a type other than the chosen order expects fail with
 * ClassCastException.
 */
package app.download.ui;

import app.download.DownloadTask;

import java.util.Comparator;

public final class TaskComparator implements Comparator {
    public final int order;

    public TaskComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object arg1, Object arg2) {
        switch (order) {
            case 0:
                DownloadTask first1 = (DownloadTask) arg1;
                DownloadTask first2 = (DownloadTask) arg2;
                String title1 = first1.getTitle();
                String title2 = first2.getTitle();
                // Ascending and case-insensitive; null titles sort after all others and two nulls
                // tie.
                return (title1 == null && title2 == null) ? 0 : (title1 == null) ? 1 :
                        (title2 == null) ? -1 : title1.compareToIgnoreCase(title2);
            case 1:
                DownloadTask second1 = (DownloadTask) arg1;
                DownloadTask second2 = (DownloadTask) arg2;
                String secondTitle1 = second1.getTitle();
                String secondTitle2 = second2.getTitle();
                // Descending by swapping the operands, yet nulls still go last: "b", null, "A"
                // sorts to "b", "A", null.
                return (secondTitle1 == null && secondTitle2 == null) ? 0 : (secondTitle1 == null) ? 1 :
                        (secondTitle2 == null) ? -1 : secondTitle2.compareToIgnoreCase(secondTitle1);
            case 2:
                DownloadTask third1 = (DownloadTask) arg1;
                DownloadTask third2 = (DownloadTask) arg2;
                return Long.compare(third1.cacheDirSize, third2.cacheDirSize);
            case 3:
                // The arguments are read in reverse, making this cache size descending; case 5
                // uses the same swap for descending time.
                DownloadTask fourth1 = (DownloadTask) arg2;
                DownloadTask fourth2 = (DownloadTask) arg1;
                return Long.compare(fourth1.cacheDirSize, fourth2.cacheDirSize);
            case 4:
                DownloadTask fifth1 = (DownloadTask) arg1;
                DownloadTask fifth2 = (DownloadTask) arg2;
                return Long.compare(fifth1.timestamp, fifth2.timestamp);
            case 5:
                DownloadTask sixth1 = (DownloadTask) arg2;
                DownloadTask sixth2 = (DownloadTask) arg1;
                return Long.compare(sixth1.timestamp, sixth2.timestamp);
            case 6:
                androidx.media3.datasource.cache.CacheSpan cacheEntry1 = (androidx.media3.datasource.cache.CacheSpan) arg1;
                androidx.media3.datasource.cache.CacheSpan cacheEntry2 = (androidx.media3.datasource.cache.CacheSpan) arg2;
                // Least recently touched first, then CacheSpan's own order.
                long touched = cacheEntry1.lastTouchTimestamp - cacheEntry2.lastTouchTimestamp;
                // Only the sign of the long difference is returned, so no narrowing to int takes
                // place.
                return touched == 0 ? cacheEntry1.compareTo(cacheEntry2) : (touched < 0 ? -1 : 1);
            case 7:
                androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.ClientDefinedAttribute playlistItem1 =
                        (androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.ClientDefinedAttribute) arg1;
                androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.ClientDefinedAttribute playlistItem2 =
                        (androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.ClientDefinedAttribute) arg2;
                // Plain String.compareTo, so names order case-sensitively by UTF-16 code unit.
                return playlistItem1.name.compareTo(playlistItem2.name);
            case 8:
                androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment mp4Item1 =
                        (androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment) arg1;
                androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment mp4Item2 =
                        (androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment) arg2;
                // Delegates to media3's comparator: start time, then end time, then speed divisor.
                return androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment.BY_START_THEN_END_THEN_DIVISOR.compare(mp4Item1, mp4Item2);
            case 9:
                Double d1 = (Double) arg1;
                Double d2 = (Double) arg2;
                // Double.compareTo treats NaN as greater than every other value and -0.0 as less
                // than 0.0.
                return d1.compareTo(d2);
            default:
                kotlin.uuid.Uuid uuid1 = (kotlin.uuid.Uuid) arg1;
                kotlin.uuid.Uuid uuid2 = (kotlin.uuid.Uuid) arg2;
                return kotlin.uuid.Uuid.Companion.getLEXICAL_ORDER().compare(uuid1, uuid2);
        }
    }
}
