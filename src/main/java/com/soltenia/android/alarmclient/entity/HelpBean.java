/*
 * One help entry: a title and its content text, both read-only.
 */
package com.soltenia.android.alarmclient.entity;

public class HelpBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
