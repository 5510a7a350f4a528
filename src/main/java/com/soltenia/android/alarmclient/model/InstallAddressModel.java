/*
 * Wraps four AppApi calls: the pre-config list, an area list by parent id, the install-place
 * update and device info. Each method builds one call from its arguments and passes it with the
 * caller's subscriber to doSubscribe, so no method returns data and results reach the caller only
 * through that subscriber.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import java.util.ArrayList;
import java.util.Map;

public class InstallAddressModel extends BaseModel<AppApi> {
    public InstallAddressModel(Class<AppApi> api) {
        super(api);
    }

    public void getPreConfigList(String token, BaseSubscriber<BaseEntity<PreConfigEntity>>subscriber){
        doSubscribe(api.getPreConfigList(token),subscriber);
    }

    /**
     * parentId goes to the api unchanged, and each call asks for the single list of areas under
     * that parent.
     */
    public void getAreaList(String token,String parentId, BaseSubscriber<BaseEntity<ArrayList<AreaBean>>>subscriber){
        doSubscribe(api.getAreaList(token,parentId),subscriber);
    }

    /**
     * The whole request is the params map, sent with no checks here, so every key the server needs
     * must already be in it.
     */
    public void updateInstallPlace(Map<String, String> params, BaseSubscriber<BaseEntity<CommonBean<Object>>> subscriber){
        doSubscribe(api.updateInstallPlace(params),subscriber);
    }

    public void getDeviceInfo(String token,String deviceId, BaseSubscriber<BaseEntity<DeviceBean>> subscriber){
        doSubscribe(api.getDeviceInfo(token,deviceId),subscriber);
    }
}
