package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.AlertDetailBean;
import com.soltenia.android.alarmclient.model.AlertDetailModel;
import com.soltenia.android.alarmclient.view.IAlertDetailView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;

/**
 * Presenter for the alert detail screen. It loads one alert and performs accept, report, review
 * and silencing on it.
 */
public class AlertDetailPresenter extends BasePresenter<IAlertDetailView, AlertDetailModel> {

    public AlertDetailPresenter(IAlertDetailView iView) {
        super(iView);
    }

    public AlertDetailPresenter(Class<? extends IBaseView> cls, IAlertDetailView iView) {
        super(cls, iView);
    }

    @Override
    public AlertDetailModel getModel() {
        return new AlertDetailModel(AppApi.class);
    }

    public void getAlertInfo(String alertId, String userId, String sessionId) {
        mModel.getAlertInfo(alertId, userId, sessionId, new BaseSubscriber<BaseEntity<AlertDetailBean>>(disposables, "getAlertInfo") {

            @Override
            public void onNext(BaseEntity<AlertDetailBean> entity) {
                if (mReference == null) {
                    return;
                }
                // Code 0 is success. Otherwise the server's message and code go to failedView.
                int code = entity.getCode();
                if (code == 0) {
                    AlertDetailBean alarmInfo = entity.getData();
                    // Only the first entry of getAlertInfoList is passed on, next to the user
                    // list. A successful response is expected to carry at least one entry.
                    getView().showViewAlertInfo(alarmInfo.getUsers(), alarmInfo.getAlertInfoList().get(0));
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                // Every transport error on this screen uses the fixed network-error text and code
                // 101, never the exception's message.
                getView().failedView("网络连接异常", 101, true);
            }
        });
    }

    /**
     * The second argument of showViewResultMsg tells the view which action succeeded: 0 accept, 1
     * report, 2 review, 3 silencing.
     */
    public void alarmAccept(String alarmId, String userId) {
        mModel.alarmAccept(alarmId, userId, new BaseSubscriber<BaseEntity<Object>>(disposables, "alarmReport") {

            @Override
            public void onNext(BaseEntity<Object> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == 0) {
                    getView().showViewResultMsg("接警成功", 0);
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                getView().failedView("网络连接异常", 101, true);
            }
        });
    }

    public void alarmReport(String alertId, String remark) {
        mModel.alarmReport(alertId, remark, new BaseSubscriber<BaseEntity<Object>>(disposables, "alarmReport") {

            @Override
            public void onNext(BaseEntity<Object> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == 0) {
                    getView().showViewResultMsg("上报成功", 1);
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                getView().failedView("网络连接异常", 101, true);
            }
        });
    }

    /**
     * result and remark are forwarded to the model as given, with no checks here.
     */
    public void alarmReview(String alertId, String userId, String result, String remark) {
        mModel.alarmReview(alertId, userId, result, remark, new BaseSubscriber<BaseEntity<Object>>(disposables, "alarmReview") {

            @Override
            public void onNext(BaseEntity<Object> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == 0) {
                    getView().showViewResultMsg("复核成功", 2);
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                getView().failedView("网络连接异常", 101, true);
            }
        });
    }

    /**
     * Silencing is keyed by device id rather than alert id.
     */
    public void alarmSilencing(String deviceId, String userId) {
        mModel.alarmSilencing(deviceId, userId, new BaseSubscriber<BaseEntity<Object>>(disposables, "alarmSilencing") {

            @Override
            public void onNext(BaseEntity<Object> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == 0) {
                    getView().showViewResultMsg("消音成功", 3);
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                getView().failedView("网络连接异常", 101, true);
            }
        });
    }
}
