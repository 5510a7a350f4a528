/*
 * Content of an alarm notification: display texts, the device and alarm ids, an address and a
 * position.
 */
package com.soltenia.android.alarmclient.entity;

/**
 * Parsed by Gson from the push notification content.
 */
public class NotifyBean {

    private String notifyText;
    private String deviceId;
    private String address;
    private String alarmText;
    private String alarmId;
    /**
     * Doubles default to 0.0, so a message without coordinates yields lat and lng of 0.0 rather
     * than a missing value.
     */
    private double lat;
    private double lng;

    public String getNotifyText() {
        return notifyText;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAddress() {
        return address;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
