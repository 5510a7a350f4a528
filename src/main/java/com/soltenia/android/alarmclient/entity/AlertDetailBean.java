/*
 * Carries the alarm-detail response that AlertDetailModel requests. Gson maps the JSON key list to
 * the users list and topList to a nested list of DynamicBean.
 */
package com.soltenia.android.alarmclient.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlertDetailBean {

    @SerializedName("list")
    private ArrayList<UserBean> users;
    /**
     * Outer list of inner DynamicBean lists. If the key is absent, the field stays null.
     */
    @SerializedName("topList")
    private ArrayList<ArrayList<DynamicBean>> alertInfoList;

    public ArrayList<UserBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserBean> users) {
        this.users = users;
    }

    public ArrayList<ArrayList<DynamicBean>> getAlertInfoList() {
        return alertInfoList;
    }

    public void setAlertInfoList(ArrayList<ArrayList<DynamicBean>> alertInfoList) {
        this.alertInfoList = alertInfoList;
    }
}
