// Stand-in for the JPush SDK: the notification a push brought, as JPushMessageReceiver builds it
// from the RECEIVE_MESSAGE broadcast.
package cn.jpush.android.api;

/**
 * Carries only these three fields, whereas the SDK's class also has the message id, the extras and
 * more.
 */
public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
}
