/*
 * Declares an empty class with no fields or methods, so only its type can carry meaning.
 */
package com.soltenia.android.alarmclient.event;

public class DeviceEvent {
}
