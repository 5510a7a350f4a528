/*
 * Foreground service that sends a heartbeat through HeartPresenter every 30 seconds, using the
 * token and user id it reads from shared preferences on each start command. Each start command
 * restarts the timer and puts the service in the foreground, choosing the approach by Android
 * version. It also acts as the presenter's view: a failure carrying Constants.NO_LOGIN ends the
 * heartbeat, stops the service and posts a BaseEvent.
 */
package com.soltenia.android.alarmclient.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.soltenia.android.alarmclient.presenter.HeartPresenter;
import com.soltenia.android.alarmclient.view.IHeartView;
import com.soltenia.android.common.event.BaseEvent;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class HeartService extends Service implements IHeartView {

    /**
     * HeartService and InnerService both use this id, so their foreground notifications share one
     * slot.
     */
    public static final int SERVICE_ID = 1;

    private HeartPresenter mPresenter;
    /**
     * Null when no heartbeat is scheduled. startTimer and stopTimer keep at most one Timer alive.
     */
    private Timer mTimer;

    /**
     * Written in onStartCommand on the main thread and read by the Timer's own thread on each
     * tick.
     */
    private String token;
    private String userId;

    @Override
    public void onCreate() {
        super.onCreate();
        mPresenter = new HeartPresenter(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharePreferencesHelper helper = SharePreferencesHelper.getInstance(this);
        token = helper.getToken();
        userId = helper.getUserId();

        // Stopping first resets the schedule. A repeated start therefore never adds a second
        // timer, and the next beat comes 30 s after the latest start.
        stopTimer();
        startTimer();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            startForeground(SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startForeground(SERVICE_ID, new Notification());
            // InnerService uses the same SERVICE_ID, entering and leaving the foreground with it
            // before stopping itself.
            startService(new Intent(this, InnerService.class));
        } else {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From O on, a foreground notification needs a channel, so a minimum-importance one is
            // created. If the manager is null, the service is not put in the foreground.
            NotificationChannel channel = new NotificationChannel("channel", "xxx", NotificationManager.IMPORTANCE_MIN);
            if (manager != null) {
                manager.createNotificationChannel(channel);
                Notification notification = new NotificationCompat.Builder(this, "channel").build();
                startForeground(SERVICE_ID, notification);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        // The timer is cancelled before the presenter is destroyed, so no new tick reaches a
        // destroyed presenter.
        mPresenter.destroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            // Timer.schedule uses fixed delay: the first beat comes after 30000 ms, and a slow
            // heart call pushes the later beats back.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mPresenter.heart(token, userId);
                }
            }, 30 * 1000, 30 * 1000);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void failedView(String msg, int type, boolean netError) {
        // Only a NO_LOGIN message stops the heartbeat. Other failures, including network errors,
        // leave it running.
        if (Constants.NO_LOGIN.equals(msg)) {
            stopTimer();
            stopSelf();
            EventBus.getDefault().post(new BaseEvent());
        }
    }

    public static class InnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(SERVICE_ID, new Notification());
            // Passing true removes the notification posted on the line above; the service then
            // stops itself.
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
