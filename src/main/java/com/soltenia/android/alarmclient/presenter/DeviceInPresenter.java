/*
 * Loads a paged list of devices and submits new devices, passing each outcome to IDeviceInView.
 * Both calls hand mModel a BaseSubscriber built from the shared disposables and a tag, and both
 * callbacks return early when mReference is null. A list success with tasks goes to
 * showViewDeviceList and a success without tasks goes to failedView with HTTP_NO_MORE. Other codes
 * and network errors also go to failedView.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.model.DeviceInModel;
import com.soltenia.android.alarmclient.view.IDeviceInView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceInPresenter extends BasePresenter<IDeviceInView, DeviceInModel> {

    public DeviceInPresenter(IDeviceInView view) {
        super(view);
    }

    public DeviceInPresenter(Class<? extends IBaseView> clx, IDeviceInView view) {
        super(clx, view);
    }

    @Override
    public DeviceInModel getModel() {
        // Returns a new DeviceInModel made from AppApi.class on each call.
        return new DeviceInModel(AppApi.class);
    }

    /**
     * Fetches one page of devices, filtered by phoneNumber. isRefresh is final for the
     * anonymous subscriber and is passed back on every outcome.
     */
    public void getDeviceInList(String token, String phoneNumber, int page, final boolean isRefresh) {
        mModel.getDeviceInList(token, phoneNumber, page, new BaseSubscriber<BaseEntity<ListBean<DeviceBean>>>(disposables, "getDeviceInList") {
            @Override
            public void onNext(BaseEntity<ListBean<DeviceBean>> data) {
                if(mReference == null)return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    ArrayList<DeviceBean> tasks = data.getData().getTasks();
                    // Null and zero-size pages are treated alike. For example, page 3 returning no
                    // tasks reports HTTP_NO_MORE with an empty message instead of calling
                    // showViewDeviceList.
                    if(null==tasks || tasks.size()==0){
                        getView().failedView("", Constants.HTTP_NO_MORE, isRefresh);
                    }else {
                        getView().showViewDeviceList(tasks, isRefresh);
                    }
                } else {
                    getView().failedView(data.getMsg(), code, isRefresh);
                }
            }

            @Override
            public void onError(ApiException e) {
                if(mReference == null)return;
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, isRefresh);
            }
        });
    }

    /**
     * params goes to the model exactly as the caller built it, and its keys are not checked here.
     * The returned DeviceBean is not read: success shows a fixed message only.
     */
    public void addDevices(HashMap<String, Object> params) {
        mModel.addDevices(params, new BaseSubscriber<BaseEntity<DeviceBean>>(disposables, "addDevices") {
            @Override
            public void onNext(BaseEntity<DeviceBean> data) {
                if(mReference == null)return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewAddDevices("添加设备成功");
                } else {
                    // Failures of addDevices, including network errors, use true as the refresh
                    // flag.
                    getView().failedView(data.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if(mReference == null)return;
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }
}
