/*
 * Serves registration and password reset: it sends registration and reset maps, requests SMS and
 * image codes, and runs a one-second countdown. The network methods hand each AppApi call to
 * doSubscribe with the caller's subscriber, while doTimerTask builds its own interval stream that
 * completes by itself after the last tick.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.ImageCodeBean;
import com.soltenia.android.alarmclient.entity.RegisterBean;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RegisterModel extends BaseModel<AppApi> {
    public RegisterModel(Class<AppApi> api) {
        super(api);
    }
    public void doTimerTask(final int count, BaseSubscriber<Integer>subscriber){
        // Negative counts are clamped to 0, so the stream then emits a single 0 and completes.
        final int countTime = count < 0 ? 0 : count;
        // The first tick comes at once and then one each second, so with take(countTime+1) a count
        // of 3 emits 3, 2, 1, 0 on the main thread and completes after about three seconds.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return countTime -aLong.intValue();
                    }
                }).take(countTime+1).subscribe(subscriber);
    }
    public void forgetPwd(HashMap<String,String> params, BaseSubscriber<BaseEntity<CommonBean<Object>>>subscriber){
        doSubscribe(api.forgetPwd(params),subscriber);
    }
    public void register(HashMap<String,String> params, BaseSubscriber<BaseEntity<RegisterBean>>subscriber){
        doSubscribe(api.register(params),subscriber);
    }
    /**
     * This overload also sends the image code and its key and returns an ImageCodeBean, while the
     * phone-only overload below returns a CommonBean.
     */
    public void getSmsCode(String phone,String code,String code_key, BaseSubscriber<BaseEntity<ImageCodeBean>>subscriber){
        doSubscribe(api.getSmsCode(phone,code,code_key),subscriber);
    }
    public void getSmsCode(String phone, BaseSubscriber<BaseEntity<CommonBean<Object>>>subscriber){
        doSubscribe(api.getSmsCode(phone),subscriber);
    }
    public void getImgCode(String id, BaseSubscriber<BaseEntity<ImageCodeBean>>subscriber){
        doSubscribe(api.getImgCode(id),subscriber);
    }
}
