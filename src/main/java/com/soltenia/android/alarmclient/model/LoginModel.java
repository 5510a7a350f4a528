/*
 * Sends the login request through AppApi and hands it with the caller's subscriber to doSubscribe,
 * which delivers the LoginBean result.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.LoginBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

public class LoginModel extends BaseModel<AppApi> {
    public LoginModel(Class api) {
        super(api);
    }
    public void login(String name, String pw, int userType, String registrationId, BaseSubscriber<BaseEntity<LoginBean>>subscriber){

        // The fourth argument is a fixed 1 that callers cannot change, and MainModel.loginOut
        // passes the same constant.
        doSubscribe(api.login(name,pw,userType,1,registrationId),subscriber);
    }

}
