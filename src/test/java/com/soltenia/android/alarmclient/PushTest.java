/*
 * Drives the app through pushed alarms under Robolectric. Each test gets a fresh AppDriver in
 * setUp and stops it in tearDown. push() raises an alarm on the server, hands the same content to
 * the app as a push, and returns it parsed, so assertions can compare notifyText and alarmId
 * against what the screens show. The first test follows one push through sound, a single
 * notification, the list reload and the popup, then a second push through confirm and a tap on the
 * notification. Other tests check that EventBus survives subscribers leaving during delivery, that
 * a push leaves search results alone, and that settings silence the sound and then the push.
 */
package com.soltenia.android.alarmclient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltenia.android.alarmclient.event.AlertEvent;
import com.soltenia.android.alarmclient.utils.AlarmHelper;
import com.soltenia.android.alarmclient.view.activity.AlertDetailActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.SearchActivity;
import com.soltenia.android.alarmclient.view.activity.SettingActivity;

import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.AlertDetailTest.header;
import static com.soltenia.android.alarmclient.AlertListTest.openTab;
import static com.soltenia.android.alarmclient.AlertListTest.text;
import static com.soltenia.android.alarmclient.DeviceListTest.await;
import static com.soltenia.android.alarmclient.DeviceListTest.column;
import static com.soltenia.android.alarmclient.DeviceListTest.rows;
import static com.soltenia.android.alarmclient.Session.ENTERPRISE;
import static com.soltenia.android.alarmclient.Session.PERSONAL;
import static com.soltenia.android.alarmclient.Session.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed alarm: sound, notification, list reload, popup, and the push and sound settings. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Request path counted to tell whether a push made the alarm list load again; tests compare
     * its count before and after a push, never against a fixed number.
     */
    private static final String ALARM_LIST = "Api/Hpdevice/getAlarmListLAction";

    private AppDriver app;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Wraps the app's NotificationManager in Robolectric's shadow so tests can count posted
     * notifications and read them back by id.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The device raises an alarm and the push service delivers its push; returns the push content. */
    private JsonObject push(String deviceId, int notificationId) {
        // Alarm type and text are fixed, so pushes differ only by device; the returned content
        // string is the same one the app receives, which is why its notifyText can be matched
        // against the popup and notification.
        String content = app.server.alarms().raise(deviceId, "火警", "烟雾报警");
        app.push(notificationId, "告警通知", content);
        // Gives the app time to act on the push before the caller checks sound, notification or
        // popup.
        app.run(500);
        return JsonParser.parseString(content).getAsJsonObject();
    }

    /** Opens the settings and waits for the user's push settings from the server (the nth time). */
    private SettingActivity settings(MainActivity main, int nth) {
        main.findViewById(R.id.me_item_setting).performClick();
        // Matching the nth getPushLAction request makes the wait end only after this opening's
        // fetch; on the second opening it waits for count 2, so an earlier fetch cannot end it.
        await(app, () -> app.current() instanceof SettingActivity
                && app.server.requestCount("Api/Hpdevice/getPushLAction") == nth);
        app.run(300);
        return (SettingActivity) app.current();
    }

    @Test
    public void aPushSoundsNotifiesReloadsAndPopsUpItsAlarm() throws Exception {
        View alarms = openTab(app, ENTERPRISE, R.id.main_alert);
        RecyclerView list = alarms.findViewById(R.id.alert_recycler);
        MainActivity main = (MainActivity) app.current();
        // Taken before the push so the wait below can only be satisfied by a reload the push
        // caused.
        int loads = app.server.requestCount(ALARM_LIST);

        JsonObject first = push("2002", 101);
        assertTrue(AlarmHelper.getInstance().isPlaying());
        // Still playing after twice the sound's length, so the sound is expected to keep going
        // until the popup is dealt with.
        app.run(AppDriver.SOUND_MILLIS * 2);
        assertTrue(AlarmHelper.getInstance().isPlaying());
        assertEquals(1, notifications().size());
        // Read by id 1, not the push's 101, so the app posts its own notification under id 1 on
        // the channel named alarm.
        Notification own = notifications().getNotification(1);
        assertEquals("alarm", own.getChannelId());
        assertEquals(first.get("notifyText").getAsString(), shadowOf(own).getContentText());
        // Waits until the list has reloaded and its first row holds the pushed alarm's id, so the
        // newest alarm must come first.
        await(app, () -> app.server.requestCount(ALARM_LIST) > loads
                && first.get("alarmId").getAsString().equals(column(list, "alarmId").get(0)));
        View popup = popup(app);
        assertEquals("告警", text(popup, R.id.popup_alert_title));
        assertEquals(first.get("notifyText").getAsString(), text(popup, R.id.popup_alert_info));
        // Cancel closes the popup and stops the sound without leaving the main screen.
        popup.findViewById(R.id.popup_alert_cancel).performClick();
        app.run(500);
        assertNull(popup(app));
        assertFalse(AlarmHelper.getInstance().isPlaying());

        JsonObject second = push("2005", 102);
        // Still one notification after a second push: the one under id 1 is replaced, not added
        // to.
        assertEquals(1, notifications().size());
        assertTrue(AlarmHelper.getInstance().isPlaying());
        // Confirm opens the detail of this push's alarm, passing its id as the alarm_id extra, and
        // silences the sound.
        popup(app).findViewById(R.id.popup_alert_sure).performClick();
        await(app, () -> app.current() instanceof AlertDetailActivity);
        assertEquals(second.get("alarmId").getAsString(), app.current().getIntent().getStringExtra("alarm_id"));
        assertEquals("设备名称:燃气-05", text(header(app), R.id.head_alert_info_name));
        assertFalse(AlarmHelper.getInstance().isPlaying());

        // The notification now carries the second push; tapping its intent must start a new
        // MainActivity, not main, and show the popup for that push again.
        PendingIntent tap = notifications().getNotification(1).contentIntent;
        tap.send();
        await(app, () -> app.current() instanceof MainActivity && app.current() != main && popup(app) != null);
        assertEquals(second.get("notifyText").getAsString(), text(popup(app), R.id.popup_alert_info));
        popup(app).findViewById(R.id.popup_alert_sure).performClick();
        await(app, () -> app.current() instanceof AlertDetailActivity);
        assertEquals(second.get("alarmId").getAsString(), app.current().getIntent().getStringExtra("alarm_id"));
    }

    /** Each subscriber leaves the bus when it gets the event, while the event still goes round. */
    public static class Leaving {
        /**
         * Number of events this subscriber received; with unRegister inside the handler it should
         * end at 1.
         */
        int got;

        @Subscribe(thread = ThreadMode.MAIN)
        public void onEvent(AlertEvent event) {
            got++;
            // Unregistering inside the handler changes the subscriber list while the bus is still
            // delivering the same event.
            EventBus.getDefault().unRegister(this);
        }
    }

    @Test
    public void subscribersMayLeaveTheBusWhileAnEventGoesRound() {
        Leaving first = new Leaving();
        Leaving second = new Leaving();
        EventBus.getDefault().register(first);
        EventBus.getDefault().register(second);
        EventBus.getDefault().post(new AlertEvent());
        EventBus.getDefault().post(new AlertEvent());
        // Expected 2: one delivery to each from the first post, none from the second. A 1 would
        // mean a subscriber was skipped when the other left; 3 or 4 that unregistering did not
        // take.
        assertEquals(2, first.got + second.got);
    }

    @Test
    public void aPushLeavesTheDeviceSearchAsItIs() {
        DeviceListTest.logIn(app, ENTERPRISE).findViewById(R.id.device_search).performClick();
        await(app, () -> app.current() instanceof SearchActivity);
        SearchActivity search = (SearchActivity) app.current();
        ((EditText) search.findViewById(R.id.search_content)).setText("烟感");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView found = search.findViewById(R.id.search_recycler);
        // Ten results for the search are the baseline for the check after the push.
        await(app, () -> rows(found).size() == 10);
        JsonObject pushed = push("2002", 301);
        assertEquals(pushed.get("notifyText").getAsString(), text(popup(app), R.id.popup_alert_info));
        // Still ten after the popup appeared over the search screen, so the push did not reload or
        // clear the results.
        assertEquals(10, rows(found).size());
    }

    @Test
    public void theSettingsTurnTheSoundAndThenThePushOff() {
        openTab(app, PERSONAL, R.id.main_alert);
        MainActivity main = (MainActivity) app.current();
        main.findViewById(R.id.main_me).performClick();
        app.run(100);
        // The first opening waits for the first getPushLAction fetch; tapping setting_alert_voice
        // turns the sound off, and saving returns to main.
        settings(main, 1).findViewById(R.id.setting_alert_voice).performClick();
        app.current().findViewById(R.id.setting_save_btn).performClick();
        await(app, () -> app.current() == main);

        // With the sound off a push still pops up, but nothing plays.
        JsonObject quiet = push("2025", 201);
        assertEquals(quiet.get("notifyText").getAsString(), text(popup(app), R.id.popup_alert_info));
        assertFalse(AlarmHelper.getInstance().isPlaying());
        popup(app).findViewById(R.id.popup_alert_cancel).performClick();
        app.run(500);

        // The second opening waits for the second fetch, so the screen shows the saved sound
        // setting; setting_notice now turns push off.
        settings(main, 2).findViewById(R.id.setting_notice).performClick();
        app.current().findViewById(R.id.setting_save_btn).performClick();
        await(app, () -> app.current() == main);
        ((NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        int loads = app.server.requestCount(ALARM_LIST);
        push("2025", 202);
        assertNull(popup(app));
        assertFalse(AlarmHelper.getInstance().isPlaying());
        assertEquals(0, notifications().size());
        // Equal counts: with push off, the alarm list is not reloaded either.
        assertEquals(loads, app.server.requestCount(ALARM_LIST));
    }
}
