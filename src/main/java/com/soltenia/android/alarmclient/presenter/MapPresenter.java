/*
 * Loads a single device's details for the map screen. getDeviceInfo sends the token and device id
 * through MapModel, and its BaseSubscriber hands the DeviceBean to showViewDeviceInfo when the
 * code equals Constants.HTTP_CODE_SUCCESS. A non-success code reaches failedView with the server's
 * message and code. A transport error reaches it with the exception message and code 0. Nothing is
 * shown when mReference is null.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.model.MapModel;
import com.soltenia.android.alarmclient.view.IMapView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

/**
 * IMapView 的P层
 */

public class MapPresenter extends BasePresenter<IMapView, MapModel> {
    public MapPresenter(IMapView iView) {
        super(iView);
    }

    public MapPresenter(Class<? extends IBaseView> activity, IMapView iView) {
        super(activity, iView);
    }

    @Override
    public MapModel getModel() {
        return new MapModel(AppApi.class);
    }

    /**
     * Each call starts an independent request with its own subscriber; nothing here cancels an
     * earlier request that is still running.
     */
    public void getDeviceInfo(String token, String deviceId) {
        mModel.getDeviceInfo(token, deviceId, new BaseSubscriber<BaseEntity<DeviceBean>>(disposables, "getDeviceInfo") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                getView().failedView(e.getMessage(), 0, true);
            }

            @Override
            public void onNext(BaseEntity<DeviceBean> lastMsgBeanBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = lastMsgBeanBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewDeviceInfo(lastMsgBeanBaseEntity.getData());
                } else {
                    getView().failedView(lastMsgBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

}
