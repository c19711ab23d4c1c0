/*
 * Callback that receives two results in one call; either may be any object.
 */
package app.license;

public interface BiResultCallback {
    void onResult(Object result1, Object result2);
}
