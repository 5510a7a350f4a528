/*
 * One alarm record: alarm id and type text, the reason for review, the device's IMEI and name,
 * event type text, area, address, alarm time as an unparsed string, and a position.
 */
package com.soltenia.android.alarmclient.entity;

public class TraceBean {

    private String alarmId;
    private String alarmTypeText;
    private String toReviewReason;
    private String deviceImei;
    private String deviceName;
    private String eventTypeText;
    private String area;
    private String address;
    private String alarmTime;
    /**
     * Unlike DeviceBean, whose latitude and longitude are strings, these are doubles, so they need
     * no parsing, and a missing value reads as 0.0.
     */
    private double latitude;
    private double longitude;

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmTypeText() {
        return alarmTypeText;
    }

    public String getToReviewReason() {
        return toReviewReason;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEventTypeText() {
        return eventTypeText;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
