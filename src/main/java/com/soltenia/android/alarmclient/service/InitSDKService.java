/*
 * IntentService that, on its worker thread, initialises the Baidu map SDK with BD09LL coordinates
 * and then JPush with debug mode on. start(context) is the way callers launch it.
 */
package com.soltenia.android.alarmclient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

public class InitSDKService extends IntentService {

    public InitSDKService() {
        super("InitSDKService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, InitSDKService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // When the intent is null, nothing is initialised.
        if (intent != null) {
            SDKInitializer.initialize(getApplicationContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
            JPushInterface.init(getApplicationContext());
            JPushInterface.setDebugMode(true);
        }
    }
}
