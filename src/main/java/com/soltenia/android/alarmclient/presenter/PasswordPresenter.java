/*
 * Submits a password change through PasswordModel and reports the outcome to IPasswordView. The
 * old, new and confirmation values go to the model together. On success the view gets the fixed
 * text "修改成功" rather than any server data. A non-success code goes to failedView with the server's
 * message and code. Any transport error goes there as the fixed Constants.MSG_NET_ERROR with
 * HTTP_NET_ERROR.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.model.PasswordModel;
import com.soltenia.android.alarmclient.view.IPasswordView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

/**
 * IPasswordView 的 p层
 */

public class PasswordPresenter extends BasePresenter<IPasswordView, PasswordModel> {
    public PasswordPresenter(IPasswordView iView) {
        super(iView);
    }

    public PasswordPresenter(Class<? extends IBaseView> activity, IPasswordView iView) {
        super(activity, iView);
    }

    @Override
    public PasswordModel getModel() {
        return new PasswordModel(AppApi.class);
    }

    /**
     * Both newPwd and checkPwd are forwarded, and no comparison between them happens in this
     * presenter.
     */
    public void updatePwd(String token, String oldPwd, String newPwd, String checkPwd) {
        mModel.updatePwd(token, oldPwd, newPwd, checkPwd, new BaseSubscriber<BaseEntity<Object>>(disposables, "updatePwd") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(BaseEntity<Object> objectBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = objectBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // The response data is ignored; only the code decides whether this counts as
                    // success.
                    getView().showViewPwd("修改成功");
                } else {
                    getView().failedView(objectBaseEntity.getMsg(), code, true);
                }
            }
        });
    }
}
