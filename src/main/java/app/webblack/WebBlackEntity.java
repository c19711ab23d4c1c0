package app.webblack;

/**
 * One row of the WebBlack table: a blocked host and the time it was added.
 */
public final class WebBlackEntity {

    public final String webHost;
    public long timestamp = System.currentTimeMillis();

    public WebBlackEntity(String webHost) {
        this.webHost = webHost;
    }
}
