/*
 * Listener for device-list changes and playback position reports.
 */
package com.ixnotro.ysdlna;

import java.util.ArrayList;

public interface YSDlnaDelegate {
    void onDeviceChanged(ArrayList<YSDlnaDevice> devices);
    void onPositionChanged(YSDlnaResponse info);
}
