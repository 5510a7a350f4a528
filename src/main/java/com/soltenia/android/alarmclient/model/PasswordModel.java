/*
 * Sends a password change to AppApi.updatePwd with oldPwd, newPwd and checkPwd unchanged; no
 * comparison between newPwd and checkPwd happens here, so the server response decides the outcome.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

public class PasswordModel extends BaseModel<AppApi> {
    public PasswordModel(Class<AppApi> api) {
        super(api);
    }
    public void updatePwd(String token, String oldPwd, String newPwd, String checkPwd, BaseSubscriber<BaseEntity<Object>>subscriber) {
        doSubscribe(api.updatePwd(token, oldPwd, newPwd, checkPwd), subscriber);
    }
}
