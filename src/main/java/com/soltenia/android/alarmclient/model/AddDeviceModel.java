/*
 * Backs the add-device page with server requests and one local image step. Most methods pass their
 * arguments to the matching call on the inherited api and hand that call, with the caller's
 * subscriber, to doSubscribe. compressImg instead builds its own RxJava chain: it compresses each
 * chosen picture on an io thread and delivers the results on the Android main thread. uploadImg
 * sends the token as a separate multipart form field next to the caller-built part map.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.alarmclient.api.AppApi;
import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.CheckDeviceBean;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.ImageBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.alarmclient.utils.BitmapUtils;
import com.soltenia.android.common.BaseEntity;
import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;
import com.soltenia.android.zxinglibrary.utils.Constants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @描述 添加设备
 */

public class AddDeviceModel extends BaseModel<AppApi> {

    public AddDeviceModel(Class<AppApi> apiClass) {
        super(apiClass);
    }

    public void uploadImg(String token, Map<String, RequestBody> body, BaseSubscriber<BaseEntity<ListBean<ImageBean>>> subscriber){

        // The token is wrapped as its own multipart form part named token, so it is sent as a form
        // part alongside the entries of body.
        doSubscribe(api.uploadImg(MultipartBody.Part.createFormData("token",token),body),subscriber);
    }

    public  void compressImg(ArrayList<String> mPicSelect, BaseSubscriber<String> subscriber){

        // The chain emits the paths one by one from an array copy of the list, in list order. An
        // empty list completes at once with no items.
        Observable.fromArray(mPicSelect.toArray(new String[mPicSelect.size()]))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<String, String>() {

                    @Override public String apply(@io.reactivex.annotations.NonNull String path) throws Exception {
                        // Each path becomes the String that compressImages returns. If one call
                        // throws, RxJava routes the exception to the subscriber's onError and the
                        // remaining paths are not processed.
                        return BitmapUtils.compressImages(path, Constants.COMPRESS_IMAGE_QUALITY);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // 获取基础配置列表
    public void getPreConfigList(String token, BaseSubscriber<BaseEntity<PreConfigEntity>> subscriber){

        doSubscribe(api.getPreConfigList(token), subscriber);
    }

    // 获取地区列表
    public void getAreaList(String token, String pid, BaseSubscriber<BaseEntity<ArrayList<AreaBean>>> subscriber){

        doSubscribe(api.getAreaList(token,pid),subscriber);
    }

    // 添加设备
    public void addDevice(String action,Map<String,Object> body,  BaseSubscriber<BaseEntity<DeviceBean>> subscriber){

        doSubscribe(api.addDevice(body),subscriber);
    }

    // 获取已创建的设备信息
    public void getDeviceInfo(String token, String deviceId, BaseSubscriber<BaseEntity<DeviceBean>> subscriber){

        doSubscribe(api.getDeviceInfo(token,deviceId),subscriber);
    }

    // 校验设备
    public void checkDevice(String token, String imei, String userId, BaseSubscriber<BaseEntity<CommonBean<CheckDeviceBean>>> subscriber){

        doSubscribe(api.checkDevice(token,imei,userId),subscriber);
    }
}
