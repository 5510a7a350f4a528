/*
 * Sends a device phone update and fetches a device's users through UserModel, reporting each
 * result to IUserView. Both requests use a BaseSubscriber on the shared disposables and return
 * without touching the view when mReference is null. Every failedView call passes true as its last
 * argument.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.UserBean;
import com.soltenia.android.alarmclient.model.UserModel;
import com.soltenia.android.alarmclient.view.IUserView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

public class UserPresenter extends BasePresenter<IUserView, UserModel> {

    public UserPresenter(IUserView iUserView) {
        super(iUserView);
    }

    public UserPresenter(Class<? extends IBaseView> iBaseViewClass, IUserView iUserView) {
        super(iBaseViewClass, iUserView);

    }


    @Override
    public UserModel getModel() {
        // Builds a new UserModel for AppApi on every call.
        return new UserModel(AppApi.class);
    }

    /**
     * Sends jsonData for deviceId. Success shows a fixed confirmation and ignores the
     * payload. Failures always pass isRefresh = true.
     */
    public void updatePhone(String token,String jsonData,String deviceId) {
        // token, jsonData and deviceId go to the model unchanged; the response is typed as
        // BaseEntity<Object>, and only its code and message are read here.
        mModel.updatePhone(token,jsonData,deviceId, new BaseSubscriber<BaseEntity<Object>>(disposables,"updatePhone") {
            @Override
            public void onError(ApiException e) {
                if(mReference == null){
                    return;
                }
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR,true);
            }

            @Override
            public void onNext(BaseEntity<Object> result) {
                if(mReference == null){
                    return;
                }
                int code = result.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewUpdatePhone("修改成功");
                } else {
                    getView().failedView(result.getMsg(), code,true);
                }
            }
        });
    }

    /**
     * Lists the users for deviceId. Transport errors report 101, and a non-zero server code
     * forwards the server message.
     */
    public void getDeviceUsers(String token, String deviceId) {
        mModel.getDeviceUsers(token,deviceId,new BaseSubscriber<BaseEntity<CommonBean<ArrayList<UserBean>>>>(disposables,"getDeviceUsers") {
            @Override
            public void onError(ApiException e) {
                if(mReference == null){
                    return;
                }
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR,true);
            }

            @Override
            public void onNext(BaseEntity<CommonBean<ArrayList<UserBean>>> result) {
                if(mReference == null){
                    return;
                }
                int code = result.getCode();
                // data is read before the code is checked, and it is used only in the success
                // branch.
                CommonBean<ArrayList<UserBean>> data = result.getData();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // A success code with a null user list still ends in failedView, carrying the
                    // body's info text and the success code itself. For example, code
                    // HTTP_CODE_SUCCESS with null data gives failedView(info, HTTP_CODE_SUCCESS,
                    // true). An empty but non-null list is not caught here and goes to
                    // showViewDeviceUsers.
                    if (data.getData() == null){
                        getView().failedView(data.getInfo(), code,true);
                    }else {
                        ArrayList<UserBean> data1 = data.getData();
                        getView().showViewDeviceUsers(data1);
                    }
                } else {
                    getView().failedView(result.getMsg(), code,true);
                }
            }
        });
    }
}
