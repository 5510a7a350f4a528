/*
 * Holds five device counts from a JSON report. Gson fills deviceError and deviceUnKnow from the
 * keys deviceyc and devicewz, while deviceTotal, deviceOnline and deviceOutline are matched by
 * their own names. The class does not check that the counts add up to deviceTotal.
 */
package com.soltenia.android.alarmclient.entity;

import com.google.gson.annotations.SerializedName;

public class ReportBean {

    /**
     * Renaming the field leaves parsing intact, but changing the annotation value stops this key
     * from being read.
     */
    @SerializedName("deviceyc")
    private int deviceError;

    @SerializedName("devicewz")
    private int deviceUnKnow;

    private int deviceTotal;
    private int deviceOnline;
    private int deviceOutline;

    public int getDeviceTotal() {
        return deviceTotal;
    }

    public void setDeviceTotal(int deviceTotal) {
        this.deviceTotal = deviceTotal;
    }

    public int getDeviceOnline() {
        return deviceOnline;
    }

    public void setDeviceOnline(int deviceOnline) {
        this.deviceOnline = deviceOnline;
    }

    public int getDeviceOutline() {
        return deviceOutline;
    }

    public void setDeviceOutline(int deviceOutline) {
        this.deviceOutline = deviceOutline;
    }

    public int getDeviceError() {
        return deviceError;
    }

    public void setDeviceError(int deviceError) {
        this.deviceError = deviceError;
    }

    public int getDeviceUnKnow() {
        return deviceUnKnow;
    }

    public void setDeviceUnKnow(int deviceUnKnow) {
        this.deviceUnKnow = deviceUnKnow;
    }
}
