/*
 * Sends a phone update for a device and fetches the users tied to a device, each time handing the
 * AppApi call and the caller's subscriber to doSubscribe.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.UserBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import java.util.ArrayList;

public class UserModel extends BaseModel<AppApi> {
    public UserModel(Class<AppApi> api) {
        super(api);
    }

    /**
     * Only the jsonData is sent with token and deviceId, and its format is not checked here.
     */
    public void updatePhone(String token, String jsonData, String deviceId, BaseSubscriber<BaseEntity<Object>> subscriber) {
        doSubscribe(api.updatePhone(token, jsonData, deviceId), subscriber);
    }

    /**
     * The users come back as an ArrayList of UserBean wrapped in CommonBean inside BaseEntity, so
     * callers unwrap two layers before reading the list.
     */
    public void getDeviceUsers(String token, String deviceId, BaseSubscriber<BaseEntity<CommonBean<ArrayList<UserBean>>>> subscriber) {
        doSubscribe(api.getDeviceUsers(token, deviceId), subscriber);
    }
}
