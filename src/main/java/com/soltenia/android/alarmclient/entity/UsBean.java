/*
 * A set of contact and description strings: logo, content, hotLine, workTime and address, all
 * read-only and kept as received.
 */
package com.soltenia.android.alarmclient.entity;

public class UsBean {

    private String logo;
    private String content;
    private String hotLine;
    private String workTime;
    private String address;

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    public String getHotLine() {
        return hotLine;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getAddress() {
        return address;
    }
}
