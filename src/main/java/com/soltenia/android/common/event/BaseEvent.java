package com.soltenia.android.common.event;

/**
 * Posted when the server reports that the user is no longer logged in.
 */
public class BaseEvent {
}
