package com.soltenia.android.alarmclient.event;

/**
 * @描述 退出登陆的事件
 */

public class LoginOutEvent {
}
