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
     * @param status
     * @param state
     * @param page
     * @param keyword
     * @param userType
     * @param subscriber
     */
    public void getAlertList(String token, String userId,
                             String status, String state, int page,String keyword,
                             int userType, BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>> subscriber){

        // All filters go out in one request, and page selects the page. Each page arrives as
        // a ListBean wrapping a list of DynamicBean.
        doSubscribe(api.getAlertList(token,userId,status,state,page,keyword,userType),subscriber);
    }
}
