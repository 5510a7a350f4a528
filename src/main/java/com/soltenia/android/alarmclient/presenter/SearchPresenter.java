/*
 * Runs the alarm-list and device-list searches through SearchModel and turns each response into
 * one call on ISearchView. Each request gives mModel a BaseSubscriber built with the shared
 * disposables and a tag. Its callbacks first return early when mReference is null. A transport
 * error then maps to failedView with MSG_NET_ERROR and HTTP_NET_ERROR, and a non-success code maps
 * to failedView with the server message. Success goes to a show method, or to HTTP_NO_MORE when
 * nothing came back.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.model.SearchModel;
import com.soltenia.android.alarmclient.view.ISearchView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchPresenter extends BasePresenter<ISearchView, SearchModel> {

    public SearchPresenter(Class<? extends IBaseView> iBaseViewClass, ISearchView iSearchView) {
        super(iBaseViewClass, iSearchView);
    }


    @Override
    public SearchModel getModel() {
        // Builds a new SearchModel for the AppApi interface on every call.
        return new SearchModel(AppApi.class);
    }


    /**
     * Requests one page of alerts, passing page, keyword, status and state to the model unchanged;
     * isRefresh is forwarded to whichever view callback ends the request.
     */
    public void getAlertList(String token, String userId, String status, String state, int page, String keyword, int userType, boolean isRefresh) {
        mModel.getAlertList(token, userId, status, state, page, keyword, userType,new BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>>(disposables,"getAlarmList") {

            @Override
            public void onError(ApiException e) {
                // Returning here means no view method runs once mReference is null; the same guard
                // opens every callback in this file.
                if(mReference == null){
                    return;
                }
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR,isRefresh);
            }

            @Override
            public void onNext(BaseEntity<ListBean<ArrayList<DynamicBean>>> result) {
                if(mReference == null){
                    return;
                }
                int code = result.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    ArrayList<ArrayList<DynamicBean>> tasks = result.getData().getTasks();
                    // An empty result on success is reported as HTTP_NO_MORE with an empty message
                    // rather than an error text; otherwise the nested lists go to showViewAlert as
                    // received.
                    if (tasks == null || tasks.size() == 0) {
                        getView().failedView("", Constants.HTTP_NO_MORE, isRefresh);
                        return;
                    } else {
                        getView().showViewAlert(tasks,isRefresh);
                    }
                } else {
                    getView().failedView(result.getMsg(), code,isRefresh);

                }
            }
        });
    }

    public void getDeviceList(HashMap<String, Object> options, boolean isRefresh) {
        mModel.getDeviceList(options,new BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>>(disposables,"getDeviceList") {

            @Override
            public void onError(ApiException e) {
                if(mReference == null){
                    return;
                }
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR,isRefresh);
            }

            @Override
            public void onNext(BaseEntity<ListBean<ArrayList<DynamicBean>>> result) {
                if(mReference == null){
                    return;
                }
                int code = result.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    ListBean<ArrayList<DynamicBean>> data1 = result.getData();
                    ArrayList<ArrayList<DynamicBean>> tasks = data1.getTasks();
                    if (data1.getReport() == null) {// with a report, devices are shown even without tasks
                        // Without a report the tasks decide: for example, report null and zero
                        // tasks ends in failedView with HTTP_NO_MORE, while a report with zero
                        // tasks still reaches showViewDevices.
                        if (tasks == null || tasks.size() == 0) {
                            getView().failedView("", Constants.HTTP_NO_MORE, isRefresh);
                            return;
                        } else {
                            // Unlike getAlertList, the whole ListBean goes to the view rather than
                            // just the tasks, so the report travels with it.
                            getView().showViewDevices(result.getData(), isRefresh);
                        }
                    }
                    else {
                        getView().showViewDevices(result.getData(), isRefresh);
                    }
                } else {
                    getView().failedView(result.getMsg(), code,isRefresh);
                }
            }
        });
    }
}
