/*
 * Requests attribute lists for a device or an alarm, sends commands to a device and reports
 * command execution, turning each server reply into a call on IDeviceAttrView. Every request goes
 * through mModel with a BaseSubscriber built from the shared disposables and a tag naming the
 * call, and both callbacks return early when mReference is null, so no view method runs then. A
 * success code with a non-empty list goes to showViewAttris, while a null or empty list becomes
 * failedView with HTTP_NO_MORE. Any other code passes the server message and code to failedView,
 * and network errors pass MSG_NET_ERROR with HTTP_NET_ERROR.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.CmdResultBean;
import com.soltenia.android.alarmclient.entity.DeviceAttrBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.model.DeviceAttrModel;
import com.soltenia.android.alarmclient.view.IDeviceAttrView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public class DeviceAttrPresenter extends BasePresenter<IDeviceAttrView, DeviceAttrModel> {
    public DeviceAttrPresenter(Class<? extends IBaseView> clx, IDeviceAttrView view) {
        super(clx, view);
    }

    @Override
    public DeviceAttrModel getModel() {
        // Creates a new DeviceAttrModel from AppApi.class each time it is called; the request
        // methods reach the server only through mModel.
        return new DeviceAttrModel(AppApi.class);
    }

    public void getAttribute(String token, String deviceId, boolean isRefresh) {
        // isRefresh is captured by the subscriber and returned unchanged to the view on every
        // server reply.
        mModel.getAttribute(token, deviceId, new BaseSubscriber<BaseEntity<ListBean<DeviceAttrBean>>>(disposables, "getAttribute") {
            @Override
            public void onNext(BaseEntity<ListBean<DeviceAttrBean>> data) {
                if (mReference == null) return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    ArrayList<DeviceAttrBean> attrs = data.getData().getTasks();
                    // A success code with zero tasks never reaches showViewAttris: it is reported
                    // as failedView with an empty message and HTTP_NO_MORE.
                    if(null==attrs || attrs.size()==0){
                        getView().failedView("", Constants.HTTP_NO_MORE, isRefresh);
                    }else {
                        getView().showViewAttris(attrs, isRefresh);
                    }
                } else {
                    getView().failedView(data.getMsg(), code, isRefresh);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) return;
                // The error path passes true as the refresh flag whatever isRefresh was, and does
                // not read e.
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }

    public void getAlertAttr(String token, String alarmId, boolean isRefresh) {
        // Handles the reply exactly as getAttribute does, but the list is looked up by alarmId
        // through getAlertAttribute.
        mModel.getAlertAttribute(token,alarmId,new BaseSubscriber<BaseEntity<ListBean<DeviceAttrBean>>>(disposables,"getAlertAttr") {
            @Override
            public void onNext(BaseEntity<ListBean<DeviceAttrBean>> data) {
                if (mReference == null) return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    ArrayList<DeviceAttrBean> attrs = data.getData().getTasks();
                    if(null==attrs || attrs.size()==0){
                        getView().failedView("", Constants.HTTP_NO_MORE, isRefresh);
                    }else {
                        getView().showViewAttris(attrs, isRefresh);
                    }
                } else {
                    getView().failedView(data.getMsg(), code, isRefresh);
                }
            }
            @Override
            public void onError(ApiException e) {
                if (mReference == null) return;
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }

    /**
     * cmdName is final so the subscriber can pass it to showViewCmdResult, pairing each result
     * with the command name that produced it.
     */
    public void sendCmd(String token, String deviceId, final String cmdName) {
        mModel.sendCmd(token, deviceId, cmdName, new BaseSubscriber<BaseEntity<CmdResultBean>>(disposables, "sendCmd") {
            @Override
            public void onNext(BaseEntity<CmdResultBean> data) {
                if (mReference == null) return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // The CmdResultBean is forwarded as received, with no empty check.
                    CmdResultBean task = data.getData();
                    getView().showViewCmdResult(task, cmdName);
                } else {
                    getView().failedView(data.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) return;
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }

    public void responseCmd(String token, String deviceId, String commandId, String execTime) {
        // The reply is a raw ResponseBody rather than a BaseEntity, so no status code is checked
        // here; only a network error reaches the view.
        mModel.responseCmd(token, deviceId, commandId, execTime, new BaseSubscriber<ResponseBody>(disposables, "responseCmd") {
            @Override
            public void onNext(ResponseBody data) {
                if (mReference == null) return;

            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) return;
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }


        });
    }
}
