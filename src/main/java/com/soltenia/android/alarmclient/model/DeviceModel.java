/*
 * Wraps the device-list and project requests. getDeviceList sends a caller-built map as the whole
 * request and gets back a ListBean of DynamicBean lists. getProjects sends the token and userType
 * and gets back a ListBean of ProjectBean.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.entity.ProjectBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import java.util.ArrayList;
import java.util.Map;

/**
 * @描述 获取设备列表
 */

public class DeviceModel extends BaseModel<AppApi> {

    public DeviceModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    public void getDeviceList(Map<String,Object> body, BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>> subscriber){

        // Nothing is added to body here, so any filters, paging values and token must already be
        // in it.
        doSubscribe(api.getDeviceList(body),subscriber);
    }

    // 获取项目信息
    public void getProjects(String token, int userType, BaseSubscriber<BaseEntity<ListBean<ProjectBean>>> subscriber){

        // userType is forwarded as given, together with the token.
        doSubscribe(api.getProjects(token,userType),subscriber);
    }
}
