package com.soltenia.android.alarmclient.entity;

/**
 * Result type of the unused getTaskAddress call; no member is read.
 */
public class TaskAddressBean {
}
