/*
 * Read-only generic holder for a response. Its fields are private and it has no setters or
 * constructor, so they can only be set reflectively.
 */
package com.soltenia.android.common;

/**
 * Envelope of every server answer: {code, msg, data}.
 */
public class BaseEntity<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
