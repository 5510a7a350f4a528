/*
 * Holds four integer state values read from JSON. Gson matches each field to an s_-prefixed key
 * rather than to its Java name, and the getters and setters read and write the fields directly.
 */
package com.soltenia.android.alarmclient.entity;

import com.google.gson.annotations.SerializedName;

public class AlarmBean {

    /**
     * Gson fills these fields by the s_* keys, not the Java names.
     */
    @SerializedName("s_app_state")
    private int appState;
    @SerializedName("s_sms_state")
    private int smsState;
    @SerializedName("s_audio_state")
    private int audioState;
    /**
     * A key missing from the JSON leaves its field at the int default 0. The accessors keep the
     * field's lower-case t, as in gettSmsState.
     */
    @SerializedName("s_tsms_state")
    private int tSmsState;

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public int getSmsState() {
        return smsState;
    }

    public void setSmsState(int smsState) {
        this.smsState = smsState;
    }

    public int getAudioState() {
        return audioState;
    }

    public void setAudioState(int audioState) {
        this.audioState = audioState;
    }

    public int gettSmsState() {
        return tSmsState;
    }

    public void settSmsState(int tSmsState) {
        this.tSmsState = tSmsState;
    }
}
