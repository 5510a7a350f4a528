/*
 * One device attribute as three strings: property name, unit and value; value is not converted to
 * a number, so any arithmetic must parse it first.
 */
package com.soltenia.android.alarmclient.entity;

public class DeviceAttrBean {

    private String property;
    private String unit;
    private String value;

    public String getProperty() {
        return property;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }
}
