/*
 * Bundles an event type code, a list position and an alarm id into a mutable holder. No range is
 * enforced on either int. The ints default to 0 and alarmId to null until set.
 */
package com.soltenia.android.alarmclient.event;

/**
 * @描述 告警列表页面消息， 位置的改变 刷新列表用
 */

public class AlertEvent {

    private int eventType;
    private int listPosition;
    private String alarmId;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }
}
