/*
 * A contact person: name, phone number, remark, a source type and an int type, plus a list of
 * notice settings. Name, phone, remark and type can be changed through setters, while sourceType
 * and notices are read-only.
 */
package com.soltenia.android.alarmclient.entity;

import java.util.ArrayList;

/**
 * type 1 is the main contact, 0 a spare one.
 */
public class UserBean {

    private String username;
    private String phoneNumber;
    private String remark;
    /**
     * No setter, so sourceType keeps whatever was loaded.
     */
    private String sourceType;
    private int type;
    /**
     * getNotices returns this list itself, not a copy, and it stays null if nothing filled it.
     */
    private ArrayList<NoticeBean> notices;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<NoticeBean> getNotices() {
        return notices;
    }
}
