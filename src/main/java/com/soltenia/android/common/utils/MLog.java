/*
 * Thin wrappers over Log.d that use the tag "MLog" when none is given.
 */
package com.soltenia.android.common.utils;

import android.util.Log;

public class MLog {

    private static final String TAG = "MLog";

    public static void mLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void mLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
