/*
 * Sends login credentials through LoginModel and hands the returned LoginBean to ILoginView. On
 * success the view gets the data through mReference.get() directly. Any non-success code goes to
 * failedView with the server's message and code. Any transport error is reported as the fixed
 * Constants.MSG_NET_ERROR with HTTP_NET_ERROR, and the exception text is dropped.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.LoginBean;
import com.soltenia.android.alarmclient.model.LoginModel;
import com.soltenia.android.alarmclient.view.ILoginView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

/**
 * ILoginView 的 p层
 */

public class LoginPresenter extends BasePresenter<ILoginView, LoginModel> {
    public LoginPresenter(ILoginView iView) {
        super(iView);
    }

    public LoginPresenter(Class<? extends IBaseView> activity, ILoginView iView) {
        super(activity, iView);
    }

    @Override
    public LoginModel getModel() {
        return new LoginModel(AppApi.class);
    }

    /**
     * The registrationId travels in the same model call as the name, password and userType; the
     * presenter neither checks nor changes any of them.
     */
    public void login(String loginName, String loginPwd, int userType, String registrationId) {
        mModel.login(loginName, loginPwd, userType, registrationId, new BaseSubscriber<BaseEntity<LoginBean>>(disposables, "login") {
            @Override
            public void onError(ApiException e) {
                // A null mReference means the result is discarded without any view call, in this
                // callback and in onNext.
                if (null == mReference) {
                    return;
                }
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(BaseEntity<LoginBean> loginBeanBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = loginBeanBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    mReference.get().showViewLogin(loginBeanBaseEntity.getData());
                } else {
                    getView().failedView(loginBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

}
