/*
 * Generic response wrapper: an int status, an info message and a payload of type T; the getters
 * only read, and data stays null whenever nothing filled it.
 */
package com.soltenia.android.alarmclient.entity;

public class CommonBean<T> {

    private int status;
    private String info;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
