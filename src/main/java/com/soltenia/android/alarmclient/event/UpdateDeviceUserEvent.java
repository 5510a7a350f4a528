/*
 * Event object carrying a changed address, street and position, all set through setters by the
 * sender and read by receivers.
 */
package com.soltenia.android.alarmclient.event;

/**
 * @描述 设备用户或安装地址已修改，刷新列表、详情与地图
 */

public class UpdateDeviceUserEvent {

    private String address;
    private String street;
    /**
     * Floats here, while DeviceBean keeps coordinates as strings and NotifyBean and TraceBean as
     * doubles; a float holds about seven significant digits, so 113.123456 may come back slightly
     * off.
     */
    private float lat;
    private float lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }
}
