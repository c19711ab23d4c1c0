/*
 * Receives an outcome; YSDlnaDelayCallback's timeout delivers false, true and null.
 */
package com.ixnotro.ysdlna;

public interface YSDlnaCallback {
    void callback(boolean success, boolean finish, YSDlnaResponse object);
}
