/*
 * Fetches one device's details by passing the token and device id to AppApi.getDeviceInfo and
 * delivering the DeviceBean through the given subscriber, the same call InstallAddressModel makes.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

public class MapModel extends BaseModel<AppApi> {
    public MapModel(Class<AppApi> api) {
        super(api);
    }

    public void getDeviceInfo(String token, String deviceId, BaseSubscriber<BaseEntity<DeviceBean>>subscriber){
        doSubscribe(api.getDeviceInfo(token,deviceId),subscriber);
    }
}
