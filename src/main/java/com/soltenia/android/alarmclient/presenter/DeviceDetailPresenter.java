/*
 * Loads one device's details and removes a device, forwarding each result to IDeviceDetailView.
 * Both requests run through mModel with a BaseSubscriber tagged by call name, and onNext and
 * onError return early when mReference is null. A success code shows either the payload or a fixed
 * removal message, while any other code shows the server message and code. Network errors show
 * MSG_NET_ERROR with HTTP_NET_ERROR, and every failure is reported with the refresh flag set to
 * true.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.model.DeviceDetailModel;
import com.soltenia.android.alarmclient.view.IDeviceDetailView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

public class DeviceDetailPresenter extends BasePresenter<IDeviceDetailView, DeviceDetailModel> {

    public DeviceDetailPresenter(IDeviceDetailView view) {
        super(view);
    }

    public DeviceDetailPresenter(Class<? extends IBaseView> clx, IDeviceDetailView view) {
        super(clx, view);
    }


    @Override
    public DeviceDetailModel getModel() {
        // Builds a fresh DeviceDetailModel from AppApi.class each time it is called.
        return new DeviceDetailModel(AppApi.class);
    }

    public void getDevice(String token, String deviceId) {
        mModel.getDevice(token, deviceId, new BaseSubscriber<BaseEntity<ArrayList<DynamicBean>>>(disposables, "getDevice") {
            @Override
            public void onNext(BaseEntity<ArrayList<DynamicBean>> data) {
                if(mReference == null ) return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // The list of DynamicBean is passed as received, so a null or empty list on a
                    // success code still goes to showViewDevice rather than failedView.
                    getView().showViewDevice(data.getData());
                } else {
                    getView().failedView(data.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if(mReference == null ) return;
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }

    /**
     * deviceId and userType are forwarded unchanged to the removal request.
     */
    public void removeDevice(String token, String userId, String deviceId, int userType) {
        // userId and token also travel to the model. The reply data is typed as Object and is
        // never read; only its code and message are used.
        mModel.removeDevice(token, userId, deviceId, userType, new BaseSubscriber<BaseEntity<Object>>(disposables, "removeDevice") {
            @Override
            public void onNext(BaseEntity<Object> data) {
                if(mReference == null ) return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewRemoveDevice("删除设备成功");
                } else {
                    getView().failedView(data.getMsg(), code, true);
                }
            }
            @Override
            public void onError(ApiException e) {
                if(mReference == null ) return;
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }
}
