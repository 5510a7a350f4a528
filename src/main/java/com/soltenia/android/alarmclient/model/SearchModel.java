/*
 * Loads paged lists of DynamicBean records from AppApi: an alert list filtered by fields passed as
 * separate arguments and a device list filtered by a free-form map. Both results come wrapped in
 * ListBean and reach the caller's subscriber through doSubscribe.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import java.util.ArrayList;
import java.util.Map;

public class SearchModel extends BaseModel<AppApi> {
    public SearchModel(Class<AppApi> api) {
        super(api);
    }

    /**
     * page and userType are passed as given, and the status and state filters are sent as strings
     * without parsing.
     */
    public void getAlertList(String token, final String userId, String status, String state, int page, String keyword, int userType, BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>>subscriber){
        doSubscribe(api.getAlertList(token,userId,status,state,page,keyword,userType),subscriber);
    }

    /**
     * The map is sent as is, so its keys and any page value must match what AppApi.getDeviceList
     * expects, and its Object values are not converted here.
     */
    public void getDeviceList(Map<String,Object> params, BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>> subscriber){
        doSubscribe(api.getDeviceList(params),subscriber);
    }

}
