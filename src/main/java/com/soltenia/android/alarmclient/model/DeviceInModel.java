/*
 * Wraps two requests for joining devices. getDeviceInList fetches one page of DeviceBean entries
 * for a token and phone number. addDevices submits a caller-built map through the same
 * api.addDevice call that AddDeviceModel.addDevice uses.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import java.util.HashMap;

/**
 * @描述 设备加入
 */

public class DeviceInModel extends BaseModel<AppApi> {

    public DeviceInModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    // 获取可加入的设备列表
    public void getDeviceInList(String token, String phoneNumber, int page, BaseSubscriber<BaseEntity<ListBean<DeviceBean>>> subscriber){

        // page is passed through unchanged to choose which page of joinable devices is listed.
        doSubscribe(api.getDeviceInList(token,phoneNumber,page),subscriber);
    }

    // 添加设备
    public void addDevices(HashMap<String,Object>body,BaseSubscriber<BaseEntity<DeviceBean>> subscriber){

        // Only the map is sent, so every field the request needs, including any token, has to be
        // placed in body by the caller.
        doSubscribe(api.addDevice(body),subscriber);
    }
}
