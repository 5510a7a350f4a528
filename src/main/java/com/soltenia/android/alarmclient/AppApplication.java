/*
 * Runs the base application's startup first, then starts InitSDKService with this application as
 * its context.
 */
package com.soltenia.android.alarmclient;

import com.soltenia.android.alarmclient.service.InitSDKService;
import com.soltenia.android.common.BaseApplication;

/**
 * @描述 BaseApplication简单封装
 */
public class AppApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        InitSDKService.start(this);
    }
}
