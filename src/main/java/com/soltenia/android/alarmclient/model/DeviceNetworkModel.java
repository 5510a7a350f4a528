/*
 * Wraps a single request: deviceNetwork forwards the token and device id to the inherited api and
 * passes that call to doSubscribe. The subscriber is typed to receive a BaseEntity holding a list
 * of DynamicBean.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import java.util.ArrayList;

public class DeviceNetworkModel extends BaseModel<AppApi> {

    public DeviceNetworkModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    /**
     * @param token
     * @param deviceId
     * @param subscriber
     */
    public void deviceNetwork(String token,String deviceId,BaseSubscriber<BaseEntity<ArrayList<DynamicBean>>> subscriber){

        doSubscribe(api.deviceNetwork(token,deviceId),subscriber);
    }
}
