/*
 * Result of a device check: the device name plus ispConfig and deviceConfig, each a PreConfigBean
 * of id and name; the getters return the nested beans themselves, which stay null if nothing
 * filled them.
 */
package com.soltenia.android.alarmclient.entity;

public class CheckDeviceBean {

    private PreConfigBean ispConfig;
    private PreConfigBean deviceConfig;
    private String deviceName;

    public PreConfigBean getIspConfig() {
        return ispConfig;
    }

    public PreConfigBean getDeviceConfig() {
        return deviceConfig;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
