/*
 * Sends and loads the alarm settings through SettingModel and reports each outcome to
 * ISettingView. Both requests build a BaseSubscriber tagged with the method name and return early
 * when mReference is null. Transport errors report HTTP_NET_ERROR with MSG_NET_ERROR, and other
 * codes pass on the server message and code. Every failedView call here passes true as its third
 * argument, since no refresh flag is taken in.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.AlarmBean;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.model.SettingModel;
import com.soltenia.android.alarmclient.view.ISettingView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.HashMap;

public class SettingPresenter extends BasePresenter<ISettingView, SettingModel> {

    public SettingPresenter(Class<? extends IBaseView> iBaseViewClass, ISettingView iSettingView) {
        super(iBaseViewClass, iSettingView);

    }


    @Override
    public SettingModel getModel() {
        // Each call returns a new SettingModel bound to AppApi.
        return new SettingModel(AppApi.class);
    }


    /**
     * Submits the given params as they are; on success the response body is not read and the view
     * only receives a fixed confirmation string through showViewAlarmInfo.
     */
    public void setAlarmInfo(HashMap<String, String> params) {
        mModel.setAlarmInfo(params, new BaseSubscriber<BaseEntity<CommonBean<Object>>>(disposables,"setAlarmInfo") {
            @Override
            public void onError(ApiException e) {
                if(mReference == null){
                    return;
                }
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR,true);
            }

            @Override
            public void onNext(BaseEntity<CommonBean<Object>> result) {
                if(mReference == null){
                    return;
                }
                int code = result.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewAlarmInfo("设置成功");
                } else {
                    getView().failedView(result.getMsg(), code,true);
                }

            }
        });

    }


    /**
     * Fetches alarm settings for one user. On code 0 the AlarmBean goes to the
     * view exactly as returned, even if null. There is no empty check here, unlike the list
     * requests.
     */
    public void getAlarmInfo(String token,String userId) {
        mModel.getAlarmInfo(token,userId, new BaseSubscriber<BaseEntity<AlarmBean>>(disposables, "getAlarmInfo") {
            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                // A transport failure gives the same message and code as in setAlarmInfo, so the
                // arguments of failedView alone do not tell which of the two requests failed.
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(BaseEntity<AlarmBean> result) {
                if (mReference == null) {
                    return;
                }
                int code = result.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewAlarm(result.getData());
                } else {
                    getView().failedView(result.getMsg(), code, true);
                }
            }
        });
    }
}
