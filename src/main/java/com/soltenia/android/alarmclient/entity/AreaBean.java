/*
 * An area as an id with a display name; both are read-only here and can only be filled from
 * outside.
 */
package com.soltenia.android.alarmclient.entity;

public class AreaBean {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
