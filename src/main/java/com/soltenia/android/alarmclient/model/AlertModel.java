package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import java.util.ArrayList;

/**
 * @描述 告警列表
 */

public class AlertModel extends BaseModel<AppApi> {

    public AlertModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    /**
     * @param token
     * @param userId
     * @param eventSource 事件来源 or 告警级别
     * @param eventType  事件类型
     * @param alarmInfo
     * @param deviceName
     * @param pageIndex
     * @param subscriber
     */
    public void getAlertList(String token, String userId,
                             String eventSource, String eventType, int alarmInfo,String deviceName,
                             int pageIndex, BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>> subscriber){

        // All filters go out in one request, and pageIndex selects the page. Each page arrives as
        // a ListBean wrapping a list of DynamicBean.
        doSubscribe(api.getAlertList(token,userId,eventSource,eventType,alarmInfo,deviceName,pageIndex),subscriber);
    }
}
