/*
 * Process-wide singleton owning one MediaPlayer for the raw alarm clip. The completion listener
 * restarts the clip, so it loops until stopAlarm. stopAlarm releases a playing player, and the
 * next startAlarm creates a fresh one.
 */
package com.soltenia.android.alarmclient.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.soltenia.android.alarmclient.R;

public class AlarmHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AlarmHelper instance;

    private MediaPlayer mPlayer;
    private String alarmId;

    private AlarmHelper() {
    }

    public static AlarmHelper getInstance() {
        if (instance == null) {
            synchronized (AlarmHelper.class) {
                if (instance == null) {
                    instance = new AlarmHelper();
                }
            }
        }
        return instance;
    }

    public void startAlarm(Context context) {
        startAlarm(context, "default");
    }

    public void startAlarm(Context context, String id) {
        alarmId = id;
        if (mPlayer == null) {
            mPlayer = MediaPlayer.create(context, R.raw.alarm);
            // Restarting on completion makes the clip repeat until it is stopped.
            mPlayer.setOnCompletionListener(mp -> mPlayer.start());
        }
        // A start while the clip is already playing does nothing, so overlapping alerts do not
        // restart the sound.
        if (isPlaying()) return;

        mPlayer.start();
    }

    public void stopAlarm() {
        stopAlarm("default");
    }

    public void stopAlarm(String id) {
        if (mPlayer == null) return;

        // The player is stopped and released only while it is playing. A created but idle player
        // is kept for reuse.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        if (mPlayer == null) return false;

        return mPlayer.isPlaying();
    }
}
