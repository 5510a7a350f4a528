/*
 * Holds only the info message returned for a registration request.
 */
package com.soltenia.android.alarmclient.entity;

public class RegisterBean {

    private String info;

    public String getInfo() {
        return info;
    }
}
