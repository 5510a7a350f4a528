/*
 * Wraps one request: aboutUs passes the token to the inherited api's aboutUs call and hands that
 * call, together with the caller's subscriber, to doSubscribe. The subscriber is typed to receive
 * a BaseEntity of UsBean.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.UsBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

/**
 * @描述 关于我们Model 层
 */

public class AboutUsModel extends BaseModel<AppApi> {

    public AboutUsModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    public void aboutUs(String token,BaseSubscriber<BaseEntity<UsBean>> subscriber){

        doSubscribe(api.aboutUs(token),subscriber);
    }
}
