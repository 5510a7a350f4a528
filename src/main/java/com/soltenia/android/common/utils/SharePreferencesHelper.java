/*
 * Keeps the app's session, profile, cached JSON, alarm-channel settings and coordinates in one
 * private SharedPreferences file, reached through a lazily created shared instance. Each setter
 * writes one key with apply, so the in-memory value changes at once and the disk write happens in
 * the background. Each getter reads a key with a fixed default, mostly the empty string. Login
 * state is derived from the token alone, and loginOut blanks the session and cached-JSON keys
 * together.
 */
package com.soltenia.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class SharePreferencesHelper {

    /**
     * Name of the preferences file; changing it makes every reader start from an empty file and
     * its defaults.
     */
    private static final String CONFIG_NAME = "AlarmClient_config";
    private static SharePreferencesHelper mHelper;

    private SharedPreferences sp;

    /**
     * Private, so instances come only from getInstance.
     */
    private SharePreferencesHelper(Context context) {
        sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two helpers. The context
     * passed on later calls is ignored.
     */
    public static SharePreferencesHelper getInstance(Context context) {

        if (mHelper == null) {
            synchronized (SharePreferencesHelper.class) {
                if (mHelper == null) {
                    mHelper = new SharePreferencesHelper(context);
                }
            }
        }

        return mHelper;
    }

    public void setToken(String value) {
        sp.edit().putString("token", value).apply();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void setUserId(String value) {
        sp.edit().putString("user_id", value).apply();
    }

    public String getUserId() {
        return sp.getString("user_id", "");
    }


    public void setProjectId(String value) {
        sp.edit().putString("project_id", value).apply();
    }

    public String getProjectId() {
        return sp.getString("project_id", "");
    }


    public void setProjectJson(String value) {
        sp.edit().putString("project_json", value).apply();
    }

    public String getProjectJson() {
        return sp.getString("project_json", "");
    }


    public void setNickname(String value) {
        sp.edit().putString("nickname", value).apply();
    }

    public String getNickname() {
        return sp.getString("nickname", "");
    }

    public void setPhoneNumber(String value) {
        sp.edit().putString("phone", value).apply();
    }

    public String getPhoneNumber() {
        return sp.getString("phone", "");
    }

    public void setPwd(String value) {
        sp.edit().putString("pwd", value).apply();
    }

    public String getPwd() {
        return sp.getString("pwd", "");
    }

    public void setAvatar(String avatar) {
        sp.edit().putString("avatar", avatar).apply();
    }

    public String getAvatar() {
        return sp.getString("avatar", "");
    }

    public void setAddress(String address) {
        sp.edit().putString("address", address).apply();
    }

    public String getAddress() {
        return sp.getString("address", "");
    }

    public void setUserType(int type) {
        sp.edit().putInt("user_type", type).apply();
    }

    public int getUserType() {
        return sp.getInt("user_type", 0);
    }


    /**
     * True when the stored token is non-empty; after loginOut the token is "" so this returns
     * false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public void setFirstLogin(boolean isFirstLogin) {
        sp.edit().putBoolean("is_first_login", isFirstLogin).apply();
    }

    /**
     * Returns true until setFirstLogin(false) is stored, so a fresh install reads as a first
     * login.
     */
    public boolean getFirstLogin() {
        return sp.getBoolean("is_first_login", true);
    }

    public void setDebug(boolean value) {
        sp.edit().putBoolean("is_debug", value).apply();
    }

    public boolean isDebug() {
        return sp.getBoolean("is_debug", false);
    }

    /**
     * Blanks the token, profile, project and cached JSON keys, each with its own apply; phone,
     * password, address, user type, the first-login and debug flags, alarm states and coordinates
     * are kept.
     */
    public void loginOut() {
        setToken("");
        setNickname("");
        setAvatar("");
        setUserId("");
        setProjectId("");
        setUsersJson("");
        setProjectJson("");
        setPlaceConfigJson("");
        setSceneConfigJson("");
        setBuildingConfigJson("");
    }

    /**
     * Writes all five channel states through one editor, so they land in a single apply.
     */
    public void setAlarmInfo(int pushState, int smsState, int voiceState, int audioState, int audioSmsState) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("push_state", pushState);
        editor.putInt("sms_state", smsState);
        editor.putInt("voice_state", voiceState);
        editor.putInt("audio_state", audioState);
        editor.putInt("audio_sms_state", audioSmsState);
        editor.apply();
    }

    /**
     * Writes any int key by name; pairs with getAlarmInfo(name) and can overwrite the five channel
     * keys.
     */
    public void setAlarmInfo(String name, int state) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(name, state).apply();
    }

    /**
     * Defaults to 0 for any missing key, so an unset push_state reads 0 here but 1 from
     * getAlarmInfo().
     */
    public int getAlarmInfo(String name) {
        return sp.getInt(name, 0);
    }

    public int getAlarmInfo(String name, int value) {
        return sp.getInt(name, value);
    }

    /**
     * Returns the five channel states in the fixed order push, sms, voice, audio, audio_sms; with
     * nothing stored the list is [1, 0, 0, 1, 0].
     */
    public ArrayList<Integer> getAlarmInfo() {
        ArrayList<Integer> states = new ArrayList<>();
        states.add(sp.getInt("push_state", 1));
        states.add(sp.getInt("sms_state", 0));
        states.add(sp.getInt("voice_state", 0));
        states.add(sp.getInt("audio_state", 1));
        states.add(sp.getInt("audio_sms_state", 0));
        return states;
    }


    public void setUsersJson(String json) {
        sp.edit().putString("users_json", json).apply();
    }

    public String getUsersJson() {
        return sp.getString("users_json", "");
    }


    public void setPlaceConfigJson(String json) {
        sp.edit().putString("place_config_json", json).apply();
    }

    public String getPlaceConfigJson() {
        return sp.getString("place_config_json", "");
    }

    public void setSceneConfigJson(String json) {
        sp.edit().putString("screen_config_json", json).apply();
    }

    public String getSceneConfigJson() {
        return sp.getString("screen_config_json", "");
    }

    public void setBuildingConfigJson(String json) {
        sp.edit().putString("building_config_json", json).apply();
    }

    public String getBuildingConfigJson() {
        return sp.getString("building_config_json", "");
    }

    public void setLat(String value) {
        sp.edit().putString("lat", value).apply();
    }

    public String getLat() {
        return sp.getString("lat", "");
    }

    public void setLng(String value) {
        sp.edit().putString("lng", value).apply();
    }

    public String getLng() {
        return sp.getString("lng", "");
    }


}
