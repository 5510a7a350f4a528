/*
 * Update information: an int versionCode, a download link string and an info text, all read-only.
 */
package com.soltenia.android.alarmclient.entity;

public class VersionBean {

    private int versionCode;
    private String downUrl;
    private String info;

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getInfo() {
        return info;
    }
}
