/*
 * Fetches the help list: getHelpList forwards the token to the inherited api and hands that call,
 * with the subscriber, to doSubscribe. The subscriber is typed for a BaseEntity wrapping a
 * ListBean of HelpBean.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.HelpBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

/**
 * @描述 帮助中心 model 层
 */

public class HelpModel extends BaseModel<AppApi> {

    public HelpModel(Class<AppApi> apiClass) {

        super(apiClass);
    }

    public void getHelpList(String token, BaseSubscriber<BaseEntity<ListBean<HelpBean>>> subscriber){

        doSubscribe(api.getHelpList(token), subscriber);
    }
}
