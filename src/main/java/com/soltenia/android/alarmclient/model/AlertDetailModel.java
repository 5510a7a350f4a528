package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.AlertDetailBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

/**
 * @描述 告警详情页面
 */

public class AlertDetailModel extends BaseModel<AppApi> {

    public AlertDetailModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    /**
     * 获取告警详情
     * @param token
     * @param deviceId
     * @param alarmId  告警
     * @param subscriber
     */
    public void getAlertInfo(String token, String deviceId, String alarmId,
                             BaseSubscriber<BaseEntity<AlertDetailBean>> subscriber){

        // deviceId and alarmId are forwarded unchanged to pick which alarm detail the server
        // returns.
        doSubscribe(api.getAlertInfo(token, deviceId,alarmId),subscriber);
    }

    /**
     * 接警
     * @param token
     * @param alarmId
     * @param subscriber
     */
    public void alarmAccept(String token,String alarmId,BaseSubscriber<BaseEntity<Object>> subscriber){

        // Accept, arrival report, review and silencing each act on one alarm by alarmId. Their
        // replies are untyped Object, so callers act only on success or failure.
        doSubscribe(api.alarmAccept(token, alarmId),subscriber);
    }

    /**
     * 告警到场用
     * @param token
     * @param alarmId
     * @param subscriber
     */
    public void alarmReport(String token,String alarmId,BaseSubscriber<BaseEntity<Object>> subscriber){

        doSubscribe(api.alarmReport(token, alarmId),subscriber);
    }

    /**
     * 告警确认
     * @param token
     * @param alarmId
     * @param reviewResult
     * @param remark
     * @param subscriber
     */
    public void alarmReview(String token,String alarmId,String reviewResult,String remark,BaseSubscriber<BaseEntity<Object>> subscriber){

        // reviewResult and remark are passed to the api unchanged; this method does not check
        // either one.
        doSubscribe(api.alarmReview(token, alarmId,reviewResult,remark),subscriber);
    }

    /**
     * 告警静默
     * @param token
     * @param alarmId
     * @param subscriber
     */
    public void alarmSilencing(String token,String alarmId,BaseSubscriber<BaseEntity<Object>> subscriber){

        doSubscribe(api.alarmSilencing(token,alarmId),subscriber);
    }
}
