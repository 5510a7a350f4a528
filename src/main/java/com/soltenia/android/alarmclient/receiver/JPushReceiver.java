/*
 * Handles JPush notifications. On arrival it may start the looping alarm sound, posts the app's
 * own system notification, broadcasts an AlertEvent on the app's event bus, and shows an alert
 * popup over the top activity. The popup's confirm button opens AlertDetailActivity with fields
 * from the notification's JSON content. Any dismissal of the popup stops the sound. showAlertPopup
 * stores the popup, its host activity and the parsed NotifyBean in fields, and onClickBtn later
 * reads what it stored.
 */
package com.soltenia.android.alarmclient.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.NotifyBean;
import com.soltenia.android.alarmclient.event.AlertEvent;
import com.soltenia.android.alarmclient.utils.AlarmHelper;
import com.soltenia.android.alarmclient.view.activity.AlertDetailActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.popupWindow.AlertPopupWindow;
import com.soltenia.android.common.BaseApplication;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.google.gson.Gson;

public class JPushReceiver extends JPushMessageReceiver implements BasePopupWindow.OnClickBtnListener, BasePopupWindow.OnPopupDismissListener {
    /**
     * Fetched on the first sendNotification call and reused on later calls.
     */
    private NotificationManager notificationManager;

    /**
     * Built on the first alert and reused after that, so it stays tied to the activity that was on
     * top when it was created, even if a later alert finds a different top activity.
     */
    private AlertPopupWindow popupAlert;
    /**
     * The top activity picked by showAlertPopup. onClickBtn starts the detail screen from it and
     * then clears it.
     */
    private Activity activity;
    /**
     * Each alert overwrites this, so the detail screen shows the most recent alert's fields.
     */
    private NotifyBean notifyBean;

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        // A missing "audio_state" value defaults to 1, so the sound plays unless the stored
        // setting is something other than 1.
        if (1 == SharePreferencesHelper.getInstance(context).getAlarmInfo("audio_state", 1)) {
            AlarmHelper.getInstance().startAlarm(context);
        }
        sendNotification(context, message);
        EventBus.getDefault().post(new AlertEvent());
        // Receives the raw JSON text, which showAlertPopup parses separately from
        // sendNotification.
        showAlertPopup(message.notificationContent);
    }

    private void moveActivity2Front(Activity activity) {
        // Brings MainActivity forward only when PhoneUtil reports the app as running in the
        // background. Otherwise the popup goes straight onto the current screen.
        if (!PhoneUtil.isRunBackground(activity)) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // The MAIN action, LAUNCHER category and these flags match the launcher's own intent, so
        // the existing task comes to the front instead of a new one being built.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void showAlertPopup(String content) {
        // The last entry of BaseApplication.activities is treated as the top activity. With an
        // empty list or a null entry no popup appears, but the sound and notification started by
        // the caller still happen.
        int index = BaseApplication.activities.size();
        if (index <= 0) return;
        activity = BaseApplication.activities.get(index - 1);
        if (activity == null) return;

        moveActivity2Front(activity);

        if (popupAlert == null) {
            popupAlert = new AlertPopupWindow(activity);
            popupAlert.setStyle(2);
            popupAlert.setOnClickBtnListener(this);
            popupAlert.setOnPopupDismissListener(this);
        }

        Gson gson = new Gson();
        // The result is kept in the field so that onClickBtn can fill the detail screen's extras.
        notifyBean = gson.fromJson(content, NotifyBean.class);

        popupAlert.setMessage(notifyBean.getNotifyText());
        popupAlert.showPopupWindow();

    }

    /**
     * These callbacks only defer to the base receiver. Tapping the notification is handled by the
     * PendingIntent built in sendNotification.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
    }

    private void sendNotification(Context context, NotificationMessage message) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Cancels the notification the SDK posted under its own id, so the one built below is what
        // remains in the shade.
        notificationManager.cancel(message.notificationId);

        Gson gson = new Gson();
        NotifyBean notifyBean = gson.fromJson(message.notificationContent, NotifyBean.class);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notify_content", message.notificationContent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
        // extras, so a tap delivers the latest "notify_content".
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist from Android O on. Creating "alarm" again keeps any settings the user has
        // changed on that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("alarm", "alarm", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            // Values alternate between wait and vibrate times in milliseconds: wait 100, vibrate
            // 200, wait 300, vibrate 400, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alarm")
                .setContentTitle(message.notificationTitle)
                .setContentText(notifyBean.getNotifyText())
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true);
        // The fixed id 1 makes each new alert replace the previous entry instead of adding
        // another.
        notificationManager.notify(1, builder.build());
    }

    @Override
    public void onClickBtn(BasePopupWindow basePopupWindow, View view) {
        if (basePopupWindow instanceof AlertPopupWindow) {
            // Only the confirm button opens the detail screen.
            if (view.getId() == R.id.popup_alert_sure) {
                Intent intent = new Intent(activity, AlertDetailActivity.class);
                intent.putExtra("device_id", notifyBean.getDeviceId())
                        .putExtra("address", notifyBean.getAddress())
                        .putExtra("alarmTypeText", notifyBean.getAlarmText())
                        .putExtra("lat", notifyBean.getLat())
                        .putExtra("lng", notifyBean.getLng())
                        .putExtra("alarm_id", notifyBean.getAlarmId());
                activity.startActivity(intent);
                // Cleared after use. The next alert sets it again in showAlertPopup.
                activity = null;
            }
        }
    }

    @Override
    public void onPopupDismiss(BasePopupWindow basePopupWindow, int type) {
        if (basePopupWindow instanceof AlertPopupWindow) {
            // Every dismissal of an AlertPopupWindow stops the looping sound, whatever the dismiss
            // type.
            AlarmHelper.getInstance().stopAlarm();
        }
    }
}
