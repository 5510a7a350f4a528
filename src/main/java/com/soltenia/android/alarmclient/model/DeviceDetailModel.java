package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import java.util.ArrayList;

/**
 * @描述 设备详情页面
 */

public class DeviceDetailModel extends BaseModel<AppApi> {

    public DeviceDetailModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    /**
     * 获取设备详情信息
     * @param token
     * @param deviceId
     */
    public void getDevice(String token,String deviceId,
                          BaseSubscriber<BaseEntity<ArrayList<DynamicBean>>> subscriber){

        // The detail comes back as a plain list of DynamicBean, not wrapped in ListBean as the
        // paged lists are.
        doSubscribe(api.getDevice(token,deviceId),subscriber);
    }

    /**
     * 删除设备
     * @param token
     * @param userId  设备所属的人
     * @param deviceId  设备
     * @param userType
     */
    public void removeDevice(String token,String userId,String deviceId,int userType,
                             BaseSubscriber<BaseEntity<Object>> subscriber){

        // The token and the device owner travel as separate arguments, and userType is forwarded
        // unchanged as an int.
        doSubscribe(api.removeDevice(token,userId,deviceId,userType),subscriber);
    }
}
