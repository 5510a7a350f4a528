/*
 * Requests one page of alerts for a user and reports the outcome to the list view. getAlertList
 * passes every filter, the page number and userType to the model. The subscriber sends a non-empty
 * result to showViewAlert. It turns a null or empty result into failedView with an empty message
 * and HTTP_NO_MORE, and also routes server errors and transport errors to failedView.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.model.AlertModel;
import com.soltenia.android.alarmclient.view.IAlertView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

/**
 * Presenter for the paged alert list, filtered by status, state and keyword.
 */
public class AlertPresenter extends BasePresenter<IAlertView, AlertModel> {

    public AlertPresenter(IAlertView iView) {
        super(iView);
    }

    public AlertPresenter(Class<? extends IBaseView> cls, IAlertView iView) {
        super(cls, iView);
    }

    /**
     * Returns a new model bound to the AppApi service interface.
     */
    @Override
    public AlertModel getModel() {
        return new AlertModel(AppApi.class);
    }

    /**
     * page is sent to the server, but isRefresh is not. isRefresh is echoed on every outcome so
     * the view can tell a reload from a next page.
     */
    public void getAlertList(String token, String userId, String status, String state, int page, String keyword, final int userType, final boolean isRefresh) {
        mModel.getAlertList(token, userId, status, state, page, keyword, userType, new BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>>(disposables, "getAlarmList") {

            @Override
            public void onNext(BaseEntity<ListBean<ArrayList<DynamicBean>>> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // Each element of tasks is itself a list of DynamicBean, so the view receives
                    // nested lists rather than a flat list.
                    ArrayList<ArrayList<DynamicBean>> alarms = entity.getData().getTasks();
                    // A null list and a list of size 0 are handled the same way; for example, an
                    // empty page requested with isRefresh false ends in failedView("",
                    // HTTP_NO_MORE, false).
                    if (alarms == null || alarms.size() == 0) {
                        getView().failedView("", Constants.HTTP_NO_MORE, isRefresh);
                    } else {
                        getView().showViewAlert(alarms, isRefresh);
                    }
                } else {
                    // The server's message and code are passed through, still tagged with the
                    // caller's isRefresh.
                    getView().failedView(entity.getMsg(), code, isRefresh);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                // A transport error reports the fixed network message with HTTP_NET_ERROR, keeping
                // isRefresh so the view can undo the right kind of loading.
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, isRefresh);
            }
        });
    }
}
