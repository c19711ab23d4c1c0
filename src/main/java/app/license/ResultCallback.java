/*
 * Callback receiving a single result of any type, which may be null.
 */
package app.license;

public interface ResultCallback {
    void onResult(Object result);
}
