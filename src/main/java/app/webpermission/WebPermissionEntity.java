package app.webpermission;

/**
 * One row of the WebPermission table: a site's answer to one permission request.
 */
public final class WebPermissionEntity {

    public final String webHost;
    public String permission;
    public boolean allow;
    public long timestamp = System.currentTimeMillis();

    public WebPermissionEntity(String webHost) {
        this.webHost = webHost;
    }
}
