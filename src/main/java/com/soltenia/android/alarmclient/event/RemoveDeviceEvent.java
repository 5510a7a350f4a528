/*
 * Event object carrying the id of a removed device; the sender sets deviceId and receivers read
 * it.
 */
package com.soltenia.android.alarmclient.event;

/**
 * @描述 设备已删除，设备列表移除该设备
 */

public class RemoveDeviceEvent {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
