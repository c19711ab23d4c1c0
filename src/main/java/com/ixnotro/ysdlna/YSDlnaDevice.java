/*
 * Serializable description of one DLNA device: identity, model data, network address and raw
 * description XML, all in public fields; only appSource also has a getter and setter.
 */
package com.ixnotro.ysdlna;

import java.io.Serializable;

public class YSDlnaDevice implements Serializable {
    /**
     * A boxed Boolean, so unboxing it while unset throws.
     */
    public Boolean isOnline;    // 是否在线
    public String uuid;     // 设备的UUID
    public String name;     // 设备通信名称
    public String manufacturer;     // 制造商
    public String modelName;    // 设备型号名称
    public String modelNumber;
    public String serialNumber;
    public String descXML;      // 设备描述结构
    public String descriptionURL;
    public String scpdXML;      // 服务描述结构 [xml text]
    public String ip;

    /**
     * App来源标识
     */
    public String appSource;
    public String getAppSource() {
        return appSource;
    }

    /**
     * 设置App来源标识
     */
    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

}
