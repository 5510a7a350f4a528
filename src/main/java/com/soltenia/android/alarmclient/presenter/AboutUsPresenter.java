/*
 * Fetches the about-us content for a token and passes the reply to the attached view. aboutUs
 * hands the token and a subscriber to the model. The subscriber sends the data to showViewAboutUs
 * when the code equals HTTP_CODE_SUCCESS, and sends any other code, or a transport error, to
 * failedView. Each callback first checks mReference, so nothing is pushed to a view once that
 * reference is null.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.UsBean;
import com.soltenia.android.alarmclient.model.AboutUsModel;
import com.soltenia.android.alarmclient.view.IAboutUsView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

public class AboutUsPresenter extends BasePresenter<IAboutUsView, AboutUsModel> {
    public AboutUsPresenter(IAboutUsView iView) {
        super(iView);
    }

    public AboutUsPresenter(Class<? extends IBaseView> cls, IAboutUsView iView) {
        super(cls, iView);
    }

    /**
     * Each call builds a new model bound to the AppApi service interface.
     */
    @Override
    public AboutUsModel getModel() {
        return new AboutUsModel(AppApi.class);
    }

    public void aboutUs(String token) {
        mModel.aboutUs(token, new BaseSubscriber<BaseEntity<UsBean>>(disposables, "aboutUs") {

            @Override
            public void onNext(BaseEntity<UsBean> entity) {
                if (mReference == null) {
                    return;
                }
                int code = entity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewAboutUs(entity.getData());
                } else {
                    getView().failedView(entity.getMsg(), code, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (mReference == null) {
                    return;
                }
                // A transport error ignores the exception's own text and reports the fixed
                // network-error message with the HTTP_NET_ERROR code.
                getView().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }
        });
    }
}
