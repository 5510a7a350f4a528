/*
 * Wraps four device-attribute and command requests. Each one forwards its arguments to the
 * matching call on the inherited api and passes that call, with the caller's subscriber, to
 * doSubscribe. getAttribute and getAlertAttribute both return lists of DeviceAttrBean, looked up
 * by device id or by alarm id. sendCmd returns a CmdResultBean.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.CmdResultBean;
import com.soltenia.android.alarmclient.entity.DeviceAttrBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import okhttp3.ResponseBody;

public class DeviceAttrModel extends BaseModel<AppApi> {

    public DeviceAttrModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    /**
     * 获取设备属性
     * @param token
     * @param deviceId
     * @param subscriber
     */
    public void getAttribute(String token,String deviceId,BaseSubscriber<BaseEntity<ListBean<DeviceAttrBean>>> subscriber){

        doSubscribe(api.getDeviceAttr(token,deviceId),subscriber);
    }

    /**
     * 告警页的告警属性
     * @param token
     * @param alarmId
     * @param subscriber
     */
    public void getAlertAttribute(String token,String alarmId,BaseSubscriber<BaseEntity<ListBean<DeviceAttrBean>>> subscriber){

        doSubscribe(api.getAlertAttr(token,alarmId),subscriber);
    }

    /**
     * 发送命令
     * @param token
     * @param deviceId
     * @param cmdName
     * @param subscriber
     */
    public void sendCmd(String token,String deviceId,String cmdName,BaseSubscriber<BaseEntity<CmdResultBean>> subscriber){

        doSubscribe(api.sendCmd(token,deviceId,cmdName),subscriber);
    }

    /**
     * 回应命令
     * @param token
     * @param deviceId
     * @param commandId
     * @param execTime
     * @param stringBaseSubscriber
     */
    public void responseCmd(String token,String deviceId,String commandId,String execTime,BaseSubscriber<ResponseBody> stringBaseSubscriber){

        // The fixed value 实时 is inserted between deviceId and commandId, and callers cannot change
        // it. Unlike the other methods, this one delivers the raw ResponseBody, so the subscriber
        // has to read and parse the body itself.
        doSubscribe(api.responseCmd(token,deviceId,"实时",commandId,execTime),stringBaseSubscriber);
    }
}
