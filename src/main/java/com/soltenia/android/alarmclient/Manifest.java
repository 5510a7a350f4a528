/*
 * Holds the app's custom push-message permission name as a constant that code can reference.
 */
package com.soltenia.android.alarmclient;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.soltenia.android.alarmclient.permission.JPUSH_MESSAGE";
    }
}
