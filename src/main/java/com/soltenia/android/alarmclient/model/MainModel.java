/*
 * Groups three calls: a version check, logout and an APK download. The first two go through
 * doSubscribe like the other models, while downApk builds its own chain so it can register a
 * download listener before the request starts.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.VersionBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.ModelFactory;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class MainModel extends BaseModel<AppApi> {
    public MainModel(Class<AppApi> api) {
        super(api);
    }

    public void checkVersion(String device, BaseSubscriber<BaseEntity<VersionBean>>subscriber){
        // The second argument is a fixed string, so callers supply only the device.
        doSubscribe(api.checkVersion(device,"xf"),subscriber);
    }

    public void loginOut(String name, String pw, int userType, String registrationId, BaseSubscriber<ResponseBody>subscriber){
        doSubscribe(api.loginOut(name,pw,userType,1,registrationId),subscriber);
    }
    public void downApk(String url, ModelFactory.DownListener listener, BaseSubscriber<ResponseBody>subscriber){
        // The listener goes on the shared modelFactory before subscribing, so it is in place when
        // the download begins.
        modelFactory.setDownListener(listener);
        // The request runs and is disposed on the io scheduler, and no observeOn is applied, so
        // the subscriber's callbacks also run off the main thread.
        api.downFile(url).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }
}
