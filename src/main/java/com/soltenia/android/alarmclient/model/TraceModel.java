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
     * page_index is passed on as given, with no bounds check, so the caller picks the page and
     * moves it forward.
     */
    public void getTraceList(String appid, String did, int page_index,BaseSubscriber<BaseEntity<ListBean<TraceBean>>>subscriber){
        doSubscribe(api.getTraceList(appid,did,page_index),subscriber);
    }


}
