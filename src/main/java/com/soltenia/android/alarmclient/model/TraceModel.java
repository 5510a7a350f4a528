package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.entity.TraceBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

public class TraceModel extends BaseModel<AppApi> {
    public TraceModel(Class<AppApi> api) {
        super(api);
    }

    /**
     * page is passed on as given, with no bounds check, so the caller picks the page and
     * moves it forward.
     */
    public void getTraceList(String token, String deviceId, int page,BaseSubscriber<BaseEntity<ListBean<TraceBean>>>subscriber){
        doSubscribe(api.getTraceList(token,deviceId,page),subscriber);
    }


}
