/*
 * Holds one VideoCollection row: videoUrl is fixed at construction, and timestamp starts as the
 * creation time in milliseconds.
 */
package videocollection;

public final class VideoCollectionItem {
    public final String videoUrl;
    public String title;
    public String iFrameUrl;
    public String mainFrameUrl;
    public String userAgent;
    public long timestamp;
    
    public VideoCollectionItem(String videoUrl) {
        this.videoUrl = videoUrl;
        this.timestamp = System.currentTimeMillis();
    }
}
