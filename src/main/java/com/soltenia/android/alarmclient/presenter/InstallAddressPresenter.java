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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * IInstallAddressView 的 p层
 */

public class InstallAddressPresenter extends BasePresenter<IInstallAddressView, InstallAddressModel> {
    public InstallAddressPresenter(IInstallAddressView iView) {
        super(iView);
    }

    public InstallAddressPresenter(Class<? extends IBaseView> activity, IInstallAddressView iView) {
        super(activity, iView);
    }

    @Override
    public InstallAddressModel getModel() {
        return new InstallAddressModel(AppApi.class);
    }

    public void getPreConfigList(String token) {
        mModel.getPreConfigList(token, new BaseSubscriber<BaseEntity<PreConfigEntity>>(disposables, "getPreConfigList") {

            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                getView().failedView(e.getMessage(), 0, true);
            }

            @Override
            public void onNext(BaseEntity<PreConfigEntity> preConfigEntityBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = preConfigEntityBaseEntity.getCode();
                if (code == 0) {
                    getView().showViewPreConfigList(preConfigEntityBaseEntity.getData());
                } else {
                    getView().failedView(preConfigEntityBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

    public void getAreaList(String parentId, String token, int type) {
        mModel.getAreaList(parentId, token, new BaseSubscriber<BaseEntity<ArrayList<AreaBean>>>(disposables, "getAreaList") {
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
                if (code == 0) {
                    getView().showViewAreaList(listBaseEntity.getData(), type);
                } else {
                    getView().failedView(listBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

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
                if (code == 0) {
                    getView().showViewUpdateInstallPlace(commonBeanBaseEntity.getData().getInfo());
                } else {
                    getView().failedView(commonBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

    public void getDeviceInfo(String deviceId, String token) {
        mModel.getDeviceInfo(deviceId, token, new BaseSubscriber<BaseEntity<DeviceBean>>(disposables, "getDeviceInfo") {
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
                if (code == 0) {
                    getView().showViewDeviceInfo(lastMsgBeanBaseEntity.getData());
                } else {
                    getView().failedView(lastMsgBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }
}
