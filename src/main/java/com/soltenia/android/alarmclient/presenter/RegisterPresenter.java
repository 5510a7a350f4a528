/*
 * Backs the register and forgot-password flows: a countdown timer, the image captcha, SMS codes,
 * password reset and sign-up. Each is sent through RegisterModel with a BaseSubscriber given the
 * shared disposables, and every callback returns early when mReference is null. Transport errors
 * in all of them become the fixed Constants.MSG_NET_ERROR with HTTP_NET_ERROR, and non-success
 * server codes reach failedView with the server's message and code. Two success routes reuse view
 * methods named for other cases. SMS success goes through failedView with code 101, and
 * registration success goes through showViewForgetPwd.
 */
package com.soltenia.android.alarmclient.presenter;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.ImageCodeBean;
import com.soltenia.android.alarmclient.entity.RegisterBean;
import com.soltenia.android.alarmclient.model.RegisterModel;
import com.soltenia.android.alarmclient.view.IRegisterView;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.IBaseView;
import com.soltenia.android.common.retrofit.ApiException;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.HashMap;

/**
 * IRegisterView 的 p层
 */

public class RegisterPresenter extends BasePresenter<IRegisterView, RegisterModel> {
    public RegisterPresenter(IRegisterView iView) {
        super(iView);
    }

    public RegisterPresenter(Class<? extends IBaseView> activity, IRegisterView iView) {
        super(activity, iView);
    }

    @Override
    public RegisterModel getModel() {
        return new RegisterModel(AppApi.class);
    }

    /**
     * Each integer the model emits for the given interval goes straight to showViewTime. How the
     * values count and when they stop is decided in RegisterModel.doTimerTask, not here.
     */
    public void doTimerTask(int intervals) {
        mModel.doTimerTask(intervals, new BaseSubscriber<Integer>(disposables, "doTimerTask") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                // An error from the timer is still reported with the network-error text, like
                // every onError in this class.
                mReference.get().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(Integer integer) {
                if (null == mReference) {
                    return;
                }
                getView().showViewTime(integer);
            }
        });
    }

    /**
     * On success only the codeImg field of the ImageCodeBean reaches the view, through
     * showViewImgCode.
     */
    public void getImgCode(String token) {
        mModel.getImgCode(token, new BaseSubscriber<BaseEntity<ImageCodeBean>>(disposables, "getImgCode") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                mReference.get().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(BaseEntity<ImageCodeBean> imageCodeBeanBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = imageCodeBeanBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    mReference.get().showViewImgCode(imageCodeBeanBaseEntity.getData().getCodeImg());
                } else {
                    mReference.get().failedView(imageCodeBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

    /**
     * This overload sends the mobile number together with the image-captcha answer and its id. The
     * overload below takes only a phone number and expects a different response type.
     */
    public void getSmsCode(String mobile, String imgCode, String imgCodeId) {
        mModel.getSmsCode(mobile, imgCode, imgCodeId, new BaseSubscriber<BaseEntity<ImageCodeBean>>(disposables, "getSmsCode") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                mReference.get().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(BaseEntity<ImageCodeBean> baseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = baseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    // Success is reported through failedView with the fixed text "短信发送成功" and code
                    // 101. The view must check for 101 to treat this as a sent-code notice rather
                    // than an error.
                    mReference.get().failedView("短信发送成功", 101, true);
                } else {
                    mReference.get().failedView(baseEntity.getMsg(), code, true);
                }
            }
        });
    }

    /**
     * Phone-only variant. Its success path ends in the same failedView(..., 101, true) notice as
     * the captcha variant, so the view cannot tell which of the two sent the code.
     */
    public void getSmsCode(String phone) {
        mModel.getSmsCode(phone, new BaseSubscriber<BaseEntity<CommonBean<Object>>>(disposables, "getSmsCode") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                mReference.get().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(BaseEntity<CommonBean<Object>> commonBeanBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = commonBeanBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    mReference.get().failedView("短信发送成功", 101, true);
                } else {
                    mReference.get().failedView(commonBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

    /**
     * The params map is sent as given. On success the info text from the returned CommonBean is
     * passed to showViewForgetPwd.
     */
    public void forgetPwd(HashMap<String, String> params) {
        mModel.forgetPwd(params, new BaseSubscriber<BaseEntity<CommonBean<Object>>>(disposables, "forgetPwd") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                mReference.get().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(BaseEntity<CommonBean<Object>> commonBeanBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = commonBeanBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewForgetPwd(commonBeanBaseEntity.getData().getInfo());
                } else {
                    mReference.get().failedView(commonBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

    /**
     * Registration success also ends in showViewForgetPwd, this time with the info field of the
     * RegisterBean. So that one view method shows the success text of both password reset and
     * sign-up.
     */
    public void register(HashMap<String, String> params) {
        mModel.register(params, new BaseSubscriber<BaseEntity<RegisterBean>>(disposables, "register") {
            @Override
            public void onError(ApiException e) {
                if (null == mReference) {
                    return;
                }
                mReference.get().failedView(Constants.MSG_NET_ERROR, Constants.HTTP_NET_ERROR, true);
            }

            @Override
            public void onNext(BaseEntity<RegisterBean> registerBeanBaseEntity) {
                if (null == mReference) {
                    return;
                }
                final int code = registerBeanBaseEntity.getCode();
                if (code == Constants.HTTP_CODE_SUCCESS) {
                    getView().showViewForgetPwd(registerBeanBaseEntity.getData().getInfo());
                } else {
                    mReference.get().failedView(registerBeanBaseEntity.getMsg(), code, true);
                }
            }
        });
    }

}
