/*
 * Sends a user heartbeat to the server through HeartModel and reports to IHeartView only when the
 * reply carries a non-success code. The request uses a BaseSubscriber tied to the shared
 * disposables and tagged heart.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.model.HeartModel;
import com.soltenia.android.alarmclient.view.IHeartView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

public class HeartPresenter extends BasePresenter<IHeartView, HeartModel> {
    public HeartPresenter(IHeartView view) {
        super(view);
    }

    @Override
    protected HeartModel getModel() {
        // Unlike getModel in the other presenters here, this one is protected; it builds a new
        // HeartModel from AppApi.class.
        return new HeartModel(AppApi.class);
    }

    /**
     * Sends a heartbeat for a user. Success shows nothing. A nonzero code is the only result
     * that reaches the view.
     */
    public void heart(String token, String userId) {
        mModel.heart(token, userId, new BaseSubscriber<BaseEntity<Object>>(disposables,"heart") {
            @Override
            public void onNext(BaseEntity<Object> data) {
                if (mReference == null) return;
                int code = data.getCode();
                if (code != Constants.HTTP_CODE_SUCCESS) {
                    getView().failedView(data.getMsg(), code, true);
                }
            }

            // onError has an empty body, so a network failure produces no view call and needs no
            // mReference check.
            @Override
            public void onError(ApiException e) {
            }
        });
    }

}
