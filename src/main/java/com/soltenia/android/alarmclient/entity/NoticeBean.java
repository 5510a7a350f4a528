/*
 * One notice setting of a user: a type, a status string and the time of its last update.
 */
package com.soltenia.android.alarmclient.entity;

/**
 * updateTime is in seconds.
 */
public class NoticeBean {

    private String noticeType;
    /**
     * Multiply by 1000 before comparing with millisecond values such as
     * System.currentTimeMillis(): 60 seconds become 60000 ms.
     */
    private long updateTime;
    private String noticeStatus;

    public String getNoticeType() {
        return noticeType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getNoticeStatus() {
        return noticeStatus;
    }
}
