/*
 * Holds one OkHttp client, created by HttpClientFactory when the class loads.
 */
package app.download.ui;

import app.download.HttpClientFactory;

public abstract class HttpHolder {

    public static final okhttp3.OkHttpClient httpClient = HttpClientFactory.createClient();
}
