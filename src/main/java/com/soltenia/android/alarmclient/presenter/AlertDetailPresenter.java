/*
 * Loads one alarm's details and carries out the four actions that can follow: accept, report,
 * review and silence. Each method passes its arguments to the matching AlertDetailModel call,
 * together with a BaseSubscriber built from the inherited disposables and a tag name. On a success
 * code, the detail load shows the user list and one alert entry. Each action instead shows a fixed
 * message through showViewResultMsg, with an index of 0 for accept, 1 for report, 2 for review and
 * 3 for silence. Any other code passes the server's message and code to failedView. In every
 * method, a transport error reports the fixed network message with HTTP_NET_ERROR.
 */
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
import com.soltenia.android.zxinglibrary.utils.Constants;

public class AlertDetailPresenter extends BasePresenter<IAlertDetailView, AlertDetailModel> {

    public AlertDetailPresenter(IAlertDetailView iView) {
        super(iView);
    }

    public AlertDetailPresenter(Class<? extends IBaseView> cls, IAlertDetailView iView) {
        super(cls, iView);
    }

    /**
     * Returns a new model bound to the AppApi service interface.
     */
    @Override
    public AlertDetailModel getModel() {
        return new AlertDetailModel(AppApi.class);
    }

    public void getAlertInfo(String token, String deviceId, String alarmId) {
        mModel.getAlertInfo(token, deviceId, alarmId, new BaseSubscriber<BaseEntity<AlertDetailBean>>(disposables, "getAlertInfo") {

            @Override
            public void onNext(BaseEntity<AlertDetailBean> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // The bean is split for the view into its user list and the element at index 0
                    // of its alert info list, so on success at least one alert entry is expected;
                    // any later entries are not shown.
                    AlertDetailBean alarmInfo = entity.getData();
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
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }

    /**
     * Only the token and the alarm id are sent; the reply body is typed as Object because nothing
     * but its code and message is read.
     */
    public void alarmAccept(String token, String alarmId) {
        mModel.alarmAccept(token, alarmId, new BaseSubscriber<BaseEntity<Object>>(disposables, "alarmReport") {

            @Override
            public void onNext(BaseEntity<Object> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // Index 0 marks acceptance; all four actions share showViewResultMsg, so this
                    // number is the only thing that tells them apart.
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
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }

    /**
     * Reporting works like acceptance, with index 1.
     */
    public void alarmReport(String token, String alarmId) {
        mModel.alarmReport(token, alarmId, new BaseSubscriber<BaseEntity<Object>>(disposables, "alarmReport") {

            @Override
            public void onNext(BaseEntity<Object> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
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
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }

    /**
     * result and remark are forwarded unchanged together with the alarm id; on success only the
     * fixed review text and index 2 reach the view.
     */
    public void alarmReview(String token, String alarmId, String result, String remark) {
        mModel.alarmReview(token, alarmId, result, remark, new BaseSubscriber<BaseEntity<Object>>(disposables, "alarmReview") {

            @Override
            public void onNext(BaseEntity<Object> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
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
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }

    /**
     * Silencing follows the same pattern as the other actions, with index 3.
     */
    public void alarmSilencing(String token, String alarmId) {
        mModel.alarmSilencing(token, alarmId, new BaseSubscriber<BaseEntity<Object>>(disposables, "alarmSilencing") {

            @Override
            public void onNext(BaseEntity<Object> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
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
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }
}
