/*
 * Serializable result of a DLNA request carrying status codes, volume, track and transport state;
 * the two time getters render second counts as mm:ss, and toString includes both.
 */
package com.ixnotro.ysdlna;

import java.io.Serializable;
import java.util.ArrayList;

public class YSDlnaResponse implements Serializable {

    public int result;

    public int errorCode;

    public String deviceUUID;

    public String userData;

    public ArrayList<String> actions;

    public int volume;

    public String track_uri;

    public long track_duration;

    public long rel_time;

    public long abs_time;

    public String cur_transport_state;

    public String cur_speed;

    public int curTomeType;

    public String mixParam;

    /**
     * 获取当前播放时间字符串
     * @return 播放时间字符串，格式为 "mm:ss"
     */
    public String getCur_time_str() {
        // Treats rel_time as whole seconds: 125 gives 02:05; minutes are not capped, so 3725 gives
        // 62:05.
        long minutes = this.rel_time / 60;
        long seconds = this.rel_time % 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * 获取总播放时间字符串
     * @return 总播放时间字符串，格式为 "mm:ss"
     */
    public String getTotal_time_str() {
        // Same formatting for track_duration, so a 90-second track reads 01:30.
        long minutes = this.track_duration / 60;
        long seconds = this.track_duration % 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * 返回对象的字符串表示
     * @return 字符串表示
     */
    public String toString(){
        // Labels the output UPnPResponse and leaves out errorCode.
        return "UPnPResponse{" +
                "result=" + result +
                ", deviceUUID='" + deviceUUID + '\'' +
                ", userData=" + userData +
                ", actions=" + actions +
                ", volume=" + volume +
                ", track_uri='" + track_uri + '\'' +
                ", track_duration=" + track_duration +
                ", rel_time=" + rel_time +
                ", abs_time=" + abs_time +
                ", cur_transport_state='" + cur_transport_state + '\'' +
                ", cur_speed='" + cur_speed + '\'' +
                ", curTomeType=" + curTomeType +
                ", mixParam='" + mixParam + '\'' +
                ", cur_time_str='" + getCur_time_str() + '\'' +
                ", total_time_str='" + getTotal_time_str() + '\'' +
                '}';
    }
}
