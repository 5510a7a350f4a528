/*
 * A field/value pair with a visibility flag kept as a string; value is the only member with a
 * setter, so the shown value can be replaced while the field name and flag stay fixed.
 */
package com.soltenia.android.alarmclient.entity;

/**
 * One key/value cell; isShow "0" hides the row.
 */
public class DynamicBean {

    private String field;
    private String value;
    private String isShow;

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsShow() {
        return isShow;
    }
}
