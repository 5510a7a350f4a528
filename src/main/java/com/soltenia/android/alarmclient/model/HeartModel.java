/*
 * Sends one heart request with the token and user id through the inherited api and doSubscribe.
 * The response data is typed as Object, so callers get no structured fields.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

public class HeartModel extends BaseModel<AppApi> {

    public HeartModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    public void heart(String token, String userId, BaseSubscriber<BaseEntity<Object>> subscriber){

        doSubscribe(api.heart(token,userId),subscriber);
    }
}
