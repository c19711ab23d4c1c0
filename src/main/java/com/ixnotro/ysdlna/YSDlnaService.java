/*
 * Serializable bean naming one parameter value of a device's service, keyed by device UUID and
 * service ID; its fields are reachable only through plain getters and setters that accept any
 * value, null included.
 */
package com.ixnotro.ysdlna;

import java.io.Serializable;

public class YSDlnaService  implements Serializable {

    private String deviceUUID;

    private String serviceID;

    private String paramName;

    private String paramValue;

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
