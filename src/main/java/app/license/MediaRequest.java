/*
 * Mutable pair of a media URL and its duration, which may be null.
 */
package app.license;

public final class MediaRequest {

    public String url;
    public Long duration;

}
