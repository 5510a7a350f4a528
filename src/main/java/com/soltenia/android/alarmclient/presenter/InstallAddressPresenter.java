/*
 * Forwards the install-address screen's requests (pre-configuration, area list, saving an install
 * place, device details) to InstallAddressModel and routes each answer back to
 * IInstallAddressView. Every call follows the same path: the model runs the request and reports to
 * a BaseSubscriber that is given the presenter's shared disposables and a tag naming the call.
 * Each callback first checks mReference and drops the result when it is null. Otherwise it sends
 * the data to the matching showView method when the code equals Constants.HTTP_CODE_SUCCESS, and
 * calls failedView with the server's message and code when it does not. Transport errors reach
 * failedView with the exception's own message and code 0.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.alarmclient.model.InstallAddressModel;
import com.soltenia.android.alarmclient.view.IInstallAddressView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * IInstallAddressView 的 p层
 */

public class InstallAddressPresenter extends BasePresenter<IInstallAddressView, InstallAddressModel> {
    /**
     * Both constructors pass their arguments straight to BasePresenter; the second also hands over
     * a view class whose use is decided there.
     */
    public InstallAddressPresenter(IInstallAddressView iView) {
        super(iView);
    }

    public InstallAddressPresenter(Class<? extends IBaseView> activity, IInstallAddressView iView) {
        super(activity, iView);
    }

    /**
     * Creates a new InstallAddressModel, given the AppApi interface class, each time it is called.
     */
    @Override
    public InstallAddressModel getModel() {
        return new InstallAddressModel(AppApi.class);
    }

    /**
     * Fetches the pre-configuration for the given token; on success the whole data object goes to
     * showViewPreConfigList unchanged.
     */
    public void getPreConfigList(String token) {
        mModel.getPreConfigList(token, new BaseSubscriber<BaseEntity<PreConfigEntity>>(disposables, "getPreConfigList") {

            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                // Code 0 here marks the transport-error path, kept apart from the server-code path
                // in onNext.
                getView().failedView(e.getMessage(), 0, true);
            }

            @Override
            public void onNext(BaseEntity<PreConfigEntity> preConfigEntityBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = preConfigEntityBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewPreConfigList(preConfigEntityBaseEntity.getData());
                } else {
                    getView().failedView(preConfigEntityBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

    /**
     * Requests the child areas of parentId. The type is not sent to the model; the closure carries
     * it and hands it back with the list, so a call with type 2 ends in showViewAreaList(list, 2)
     * and the view knows which request the list answers.
     */
    public void getAreaList(String token, String parentId, int type) {
        mModel.getAreaList(token, parentId, new BaseSubscriber<BaseEntity<ArrayList<AreaBean>>>(disposables, "getAreaList") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                getView().failedView(e.getMessage(), 0, true);
            }

            @Override
            public void onNext(BaseEntity<ArrayList<AreaBean>> listBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = listBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewAreaList(listBaseEntity.getData(), type);
                } else {
                    getView().failedView(listBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

    /**
     * Sends the params map as given; the presenter adds no keys and checks none.
     */
    public void updateInstallPlace(HashMap<String, String> params) {
        mModel.updateInstallPlace(params, new BaseSubscriber<BaseEntity<CommonBean<Object>>>(disposables, "updateInstallPlace") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                getView().failedView(e.getMessage(), 0, true);
            }

            @Override
            public void onNext(BaseEntity<CommonBean<Object>> commonBeanBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = commonBeanBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // Only the info field of the returned CommonBean reaches the view; the rest of
                    // the response is not passed on.
                    getView().showViewUpdateInstallPlace(commonBeanBaseEntity.getData().getInfo());
                } else {
                    getView().failedView(commonBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

    /**
     * Loads one device's details by id for this screen, following the same flow as
     * MapPresenter.getDeviceInfo and ending in showViewDeviceInfo.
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
