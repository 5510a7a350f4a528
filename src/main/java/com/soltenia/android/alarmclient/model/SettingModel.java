/*
 * Writes and reads a user's alarm settings through AppApi, passing each call with the caller's
 * subscriber to doSubscribe. The write reports a CommonBean and the read an AlarmBean.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.AlarmBean;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import java.util.HashMap;

public class SettingModel extends BaseModel<AppApi> {
    public SettingModel(Class<AppApi> api) {
        super(api);
    }

    /**
     * The params map is sent as is. getAlarmInfo reads the settings for a userId back.
     */
    public void setAlarmInfo( HashMap<String,String> params, BaseSubscriber<BaseEntity<CommonBean<Object>>> subscriber){
        doSubscribe(api.setAlarmInfo(params),subscriber);
    }

    /**
     * token and userId go to the api unchanged, and the AlarmBean comes back only through the
     * subscriber.
     */
    public void getAlarmInfo(String token,String userId, BaseSubscriber<BaseEntity<AlarmBean>> subscriber){
        doSubscribe(api.getAlarmInfo(token,userId),subscriber);
    }
}
