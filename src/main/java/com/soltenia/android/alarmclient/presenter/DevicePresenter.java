/*
 * Loads a filtered list of devices and the project list for a user type, passing the results to
 * IDeviceView. Each call gives mModel a BaseSubscriber tied to the shared disposables and a tag,
 * and returns early from onNext and onError when mReference is null. Device results arrive as
 * lists of DynamicBean and reach showViewDevices as the whole ListBean, report included. Projects
 * go to showViewProjects.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.entity.ProjectBean;
import com.soltenia.android.alarmclient.model.DeviceModel;
import com.soltenia.android.alarmclient.view.IDeviceView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class DevicePresenter extends BasePresenter<IDeviceView, DeviceModel> {
    public DevicePresenter(IDeviceView view) {
        super(view);
    }

    public DevicePresenter(Class<? extends IBaseView> clx, IDeviceView view) {
        super(clx, view);
    }

    @Override
    public DeviceModel getModel() {
        // Creates a new DeviceModel from AppApi.class on each call.
        return new DeviceModel(AppApi.class);
    }

    public void getDeviceList(HashMap<String, Object> params, final boolean isRefresh) {
        // params is forwarded as given. isRefresh is final so the subscriber can return it on
        // every outcome, including network errors.
        mModel.getDeviceList(params, new BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>>(disposables, "getDeviceList") {
            @Override
            public void onNext(BaseEntity<ListBean<ArrayList<DynamicBean>>> data) {
                if (mReference == null) return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    ListBean<ArrayList<DynamicBean>> dataList = data.getData();
                    ArrayList<ArrayList<DynamicBean>> tasks = dataList.getTasks();
                    // The empty check applies only when getReport() is null. With a report
                    // present, even with zero tasks, the whole ListBean still goes to
                    // showViewDevices; without a report, null or empty tasks become failedView
                    // with HTTP_NO_MORE.
                    if(null==dataList.getReport()){
                        if (tasks == null || tasks.size() == 0) {
                            getView().failedView("", Constants.HTTP_NO_MORE, isRefresh);
                        } else {
                            getView().showViewDevices(data.getData(), isRefresh);
                        }
                    }else {
                        getView().showViewDevices(data.getData(), isRefresh);
                    }
                } else {
                    getView().failedView(data.getMsg(), code, isRefresh);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) return;
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, isRefresh);
            }
        });
    }

    public void getProjects(String token, int userType) {
        mModel.getProjects(token, userType, new BaseSubscriber<BaseEntity<ListBean<ProjectBean>>>(disposables, "getProjects") {
            @Override
            public void onNext(BaseEntity<ListBean<ProjectBean>> data) {
                if (mReference == null) return;
                int code = data.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // The project list is passed as received, with no empty check, and failures
                    // use true as the refresh flag.
                    getView().showViewProjects(data.getData().getTasks());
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
}
