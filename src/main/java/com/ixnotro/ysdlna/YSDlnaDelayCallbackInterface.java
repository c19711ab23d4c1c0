/*
 * Package-private hook that YSDlnaDelayCallback calls with its key when it fires.
 */
package com.ixnotro.ysdlna;

interface YSDlnaDelayCallbackInterface {
    void removeCallback(String callbackKey);
};
