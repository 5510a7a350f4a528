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

import java.util.ArrayList;

/**
 * Presenter for the paged alert list, filtered by time range and keywords and ordered by sortType.
 */
public class AlertPresenter extends BasePresenter<IAlertView, AlertModel> {

    public AlertPresenter(IAlertView iView) {
        super(iView);
    }

    public AlertPresenter(Class<? extends IBaseView> cls, IAlertView iView) {
        super(cls, iView);
    }

    @Override
    public AlertModel getModel() {
        return new AlertModel(AppApi.class);
    }

    /**
     * curPage is sent to the server, but isRefresh is not. isRefresh is echoed on every outcome so
     * the view can tell a reload from a next page.
     */
    public void getAlertList(String userId, String sessionId, String beginTime, String endTime, int sortType, String keywords, final int curPage, final boolean isRefresh) {
        mModel.getAlertList(userId, sessionId, beginTime, endTime, sortType, keywords, curPage, new BaseSubscriber<BaseEntity<ListBean<ArrayList<DynamicBean>>>>(disposables, "getAlarmList") {

            @Override
            public void onNext(BaseEntity<ListBean<ArrayList<DynamicBean>>> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == 0) {
                    ArrayList<ArrayList<DynamicBean>> alarms = entity.getData().getTasks();
                    // A null or empty page is never shown as data. Instead failedView gets an
                    // empty message and code 102.
                    if (alarms == null || alarms.size() == 0) {
                        getView().failedView("", 102, isRefresh);
                    } else {
                        getView().showViewAlert(alarms, isRefresh);
                    }
                } else {
                    getView().failedView(entity.getMsg(), code, isRefresh);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                // Transport errors use the fixed network-error text and code 101.
                getView().failedView("网络连接异常", 101, isRefresh);
            }
        });
    }
}
