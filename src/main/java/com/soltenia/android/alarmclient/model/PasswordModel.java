package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

public class PasswordModel extends BaseModel<AppApi> {
    public PasswordModel(Class<AppApi> api) {
        super(api);
    }
    /**
     * Both the current and the new password are sent. No check is made here, such as whether they
     * differ.
     */
    public void updatePwd(String Appid, String rid, String pwd, String new_pwd, BaseSubscriber<BaseEntity<Object>>subscriber) {
        doSubscribe(api.updatePwd(Appid, rid, pwd, new_pwd), subscriber);
    }
}
