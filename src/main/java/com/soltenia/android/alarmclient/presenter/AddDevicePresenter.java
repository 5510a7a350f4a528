/*
 * Drives the add-or-edit device screen: it uploads and compresses photos, loads preset
 * configurations and area lists, checks a device by IMEI, fetches stored device info and submits
 * the device. Each public method passes its arguments to the matching AddDeviceModel call,
 * together with a BaseSubscriber built from the inherited disposables and a tag name. When a
 * server reply arrives, the subscriber returns early if mReference is null. Otherwise it forwards
 * the data to a showView method when the code equals HTTP_CODE_SUCCESS, and gives failedView the
 * server message and code in all other cases. No state is kept between calls beyond the model, the
 * view reference and the disposables inherited from the base class.
 */
package com.soltenia.android.alarmclient.presenter;

import android.text.TextUtils;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.CheckDeviceBean;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.ImageBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.alarmclient.model.AddDeviceModel;
import com.soltenia.android.alarmclient.view.IAddDeviceView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class AddDevicePresenter extends BasePresenter<IAddDeviceView, AddDeviceModel> {
    public AddDevicePresenter(IAddDeviceView iView) {
        super(iView);
    }

    public AddDevicePresenter(Class<? extends IBaseView> cls, IAddDeviceView iView) {
        super(cls, iView);
    }

    /**
     * Returns a new model bound to the AppApi service interface.
     */
    @Override
    public AddDeviceModel getModel() {
        return new AddDeviceModel(AppApi.class);
    }

    /**
     * files maps multipart part names to request bodies and goes to the model unchanged with the
     * token; on success the view gets only the task list taken out of the ListBean, not the
     * wrapper.
     */
    public void uploadImgs(String token, Map<String, RequestBody> files) {
        mModel.uploadImg(token, files, new BaseSubscriber<BaseEntity<ListBean<ImageBean>>>(disposables, "uploadImgs") {

            @Override
            public void onNext(BaseEntity<ListBean<ImageBean>> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewUploadImg(entity.getData().getTasks());
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                // A transport error here pairs the fixed network message with code 0 rather than
                // HTTP_NET_ERROR, the same code that the compress, preset, area, add and info
                // failures use.
                getView().failedView(Constants.MSG_NET_ERROR, 0, true);
            }
        });
    }

    /**
     * size is never sent to the model. It is echoed back with each compressed path so the view
     * knows how many compressed images to wait for.
     */
    public void compressImgs(ArrayList<String> unCompressPaths, final int size) {
        // Unlike the server calls, this subscriber is typed on plain String, so onNext receives
        // bare paths with no BaseEntity wrapper and no code to check.
        mModel.compressImg(unCompressPaths, new BaseSubscriber<String>(disposables, "compressImgs") {

            @Override
            public void onNext(String compressPath) {
                if (mReference == null) {
                    return;
                }
                getView().showViewCompress(compressPath, size);
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                // A compression failure passes the exception's own message to the view, with code
                // 0.
                getView().failedView(e.getMessage(), 0, true);
            }
        });
    }

    /**
     * The whole PreConfigEntity from a successful reply goes to the view; a transport error
     * forwards the exception's message with code 0.
     */
    public void getPreConfigList(String token) {
        mModel.getPreConfigList(token, new BaseSubscriber<BaseEntity<PreConfigEntity>>(disposables, "getPreConfigList") {

            @Override
            public void onNext(BaseEntity<PreConfigEntity> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewPreConfigList(entity.getData());
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                getView().failedView(e.getMessage(), 0, true);
            }
        });
    }

    /**
     * parentId goes to the model but level does not; level is handed back unchanged with the list,
     * so a call with level 2 ends in showViewAreaList(list, 2).
     */
    public void getAreaList(final String token, String parentId, int level) {
        mModel.getAreaList(token, parentId, new BaseSubscriber<BaseEntity<ArrayList<AreaBean>>>(disposables, "getAreaList") {

            @Override
            public void onNext(BaseEntity<ArrayList<AreaBean>> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewAreaList(entity.getData(), level);
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                getView().failedView(e.getMessage(), 0, true);
            }
        });
    }

    /**
     * action is the server action name and decides both the success text and whether a device id is
     * returned.
     */
    public void addDevice(final String action, HashMap<String, Object> deviceInfo) {
        // Unlike the other requests here, no token is passed as a separate argument; deviceInfo
        // goes to the model as given.
        mModel.addDevice(action, deviceInfo, new BaseSubscriber<BaseEntity<DeviceBean>>(disposables, "addDevice") {

            @Override
            public void onNext(BaseEntity<DeviceBean> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // Only "createLAction" passes on the new device's id from the response. Any
                    // other action is treated as an edit and gives the view an empty string.
                    if (TextUtils.equals("createLAction", action)) { // 添加设备
                        getView().showViewAddDevice("添加设备成功", entity.getData().getId());
                    } else { // 修改设备
                        getView().showViewAddDevice("修改设备成功", "");
                    }
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                // The exception's own message is shown, with code 0.
                getView().failedView(e.getMessage(), 0, true);
            }
        });
    }

    /**
     * On success the DeviceBean for deviceId reaches the view whole.
     */
    public void getDeviceInfo(String token, String deviceId) {
        mModel.getDeviceInfo(token, deviceId, new BaseSubscriber<BaseEntity<DeviceBean>>(disposables, "getDeviceInfo") {

            @Override
            public void onNext(BaseEntity<DeviceBean> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewDeviceInfo(entity.getData());
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                getView().failedView(e.getMessage(), 0, true);
            }
        });
    }

    /**
     * imei and userId go to the server with the token; the view receives the CommonBean wrapper
     * rather than the CheckDeviceBean inside it.
     */
    public void checkDevice(String token, String imei, String userId) {
        mModel.checkDevice(token, imei, userId, new BaseSubscriber<BaseEntity<CommonBean<CheckDeviceBean>>>(disposables, "checkDevice") {

            @Override
            public void onNext(BaseEntity<CommonBean<CheckDeviceBean>> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewCheckDevice(entity.getData());
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                // As in uploadImgs, a transport error uses the fixed network message, but here it
                // is paired with the HTTP_NET_ERROR code, which lets the view tell a lost
                // connection apart from a server refusal.
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }
}
