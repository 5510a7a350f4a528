/*
 * Asks the server to put a device on the network and tells IDeviceNetworkView the outcome. The
 * single request goes through mModel with a tagged BaseSubscriber, and both callbacks return early
 * when mReference is null.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.model.DeviceNetworkModel;
import com.soltenia.android.alarmclient.view.IDeviceNetworkView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

public class DeviceNetworkPresenter extends BasePresenter<IDeviceNetworkView, DeviceNetworkModel> {

    public DeviceNetworkPresenter(IDeviceNetworkView view) {
        super(view);
    }

    public DeviceNetworkPresenter(Class<? extends IBaseView> clx, IDeviceNetworkView view) {
        super(clx, view);
    }

    @Override
    public DeviceNetworkModel getModel() {
        // Creates a new DeviceNetworkModel from AppApi.class on each call.
        return new DeviceNetworkModel(AppApi.class);
    }

    public void deviceNetwork(String token, String deviceId){
        // The reply carries a list of DynamicBean, but only its code is used. Success shows a
        // fixed message, any other code shows the server message and code, and network errors show
        // MSG_NET_ERROR with HTTP_NET_ERROR, all with the refresh flag true.
        mModel.deviceNetwork(token,deviceId,new BaseSubscriber<BaseEntity<ArrayList<DynamicBean>>>(disposables,"deviceNetwork") {
            @Override
            public void onNext(BaseEntity<ArrayList<DynamicBean>> data) {
                if(mReference == null) return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewDeviceNetwork("设备入网成功");
                } else {
                    getView().failedView(data.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if(mReference == null) return;
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }
}
