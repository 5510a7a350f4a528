/*
 * Tests the device detail screen, opened from the device tab after the enterprise login done in
 * setUp. The main activity is kept so that tests can wait to get back to it. The tests cover info
 * rows, the map camera, the photo viewer's zoom and dismiss gestures, and alarm-trace paging into
 * an alarm detail. They also cover a gateway's attribute refresh and remote commands, including
 * that leaving during a resend crashes no thread, device removal, and editing a device's users.
 * Local helpers read the info adapter's beans, click tabs with a short run, and send single touch
 * events.
 */
package com.soltenia.android.alarmclient;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;
import com.soltenia.android.alarmclient.entity.DeviceAttrBean;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.view.activity.AlertDetailActivity;
import com.soltenia.android.alarmclient.view.activity.DeviceDetailActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.PhotoActivity;
import com.soltenia.android.alarmclient.view.activity.UserActivity;
import com.soltenia.android.common.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.Session.ENTERPRISE;
import static com.soltenia.android.alarmclient.DeviceListTest.await;
import static com.soltenia.android.alarmclient.DeviceListTest.footer;
import static com.soltenia.android.alarmclient.DeviceListTest.logIn;
import static com.soltenia.android.alarmclient.DeviceListTest.row;
import static com.soltenia.android.alarmclient.DeviceListTest.rows;
import static com.soltenia.android.alarmclient.DeviceListTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A device's detail, opened from the device tab: info, map, pictures, trace, attributes, commands, users. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

    private AppDriver app;
    /**
     * The main activity is kept from login so that tests can wait for app.current() to return to
     * it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
        main = logIn(app, ENTERPRISE);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Taps the device's row in the list and waits for its info rows. */
    private DeviceDetailActivity open(int position) {
        row(main.findViewById(R.id.device_recycler), position).performClick();
        // The wait covers both the activity switch and a non-empty info list, so callers can read
        // infoRows() straight away.
        await(app, () -> app.current() instanceof DeviceDetailActivity && !infoRows().isEmpty());
        return (DeviceDetailActivity) app.current();
    }

    @SuppressWarnings("unchecked")
    private List<String> infoRows() {
        List<String> values = new ArrayList<>();
        RecyclerView info = app.current().findViewById(R.id.device_detail_recycler);
        for (DynamicBean bean : ((BaseRecyclerAdapter<DynamicBean>) info.getAdapter()).getList()) {
            values.add(bean.getValue());
        }
        return values;
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tab(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The short run lets the tab switch take effect before assertions read it.
        app.run(50);
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both the current uptime, and x is fixed at 100.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void detailShowsInfoMapPicturesAndTrace() {
        DeviceDetailActivity detail = open(0);
        // The info rows come in this order: name, type, IMEI, online state, install place, area,
        // address, primary user, then spares.
        assertEquals(Arrays.asList("设备名称：烟感-01", "设备类型：烟感探测器", "IMEI：860000004000001", "在线状态：在线",
                "安装位置：1号楼大堂", "所属区域：浙江省杭州市滨江区长河街道", "详细地址：江南大道1000号",
                "主用户：张二 13800000101", "备用用户：王芳 13700000011", "备用用户：刘强 13700000012"), infoRows());
        // The picture tab's label carries the photo count.
        assertEquals("照片(3)", text(detail, R.id.device_detail_picture));

        tab(detail, R.id.device_detail_map);
        await(app, () -> "浙江省杭州市滨江区长河街道江南大道1000号".equals(text(detail, R.id.map_location_tv)));
        assertEquals("设备类型：烟感探测器", text(detail, R.id.map_device_type));
        MapStatus camera = ((MapView) detail.findViewById(R.id.map_view)).getMap().getMapStatus();
        // The map camera is centred on the device's coordinates.
        assertEquals(30.2091, camera.target.latitude, 1e-6);
        assertEquals(120.2129, camera.target.longitude, 1e-6);

        tab(detail, R.id.device_detail_picture);
        RecyclerView pictures = detail.findViewById(R.id.picture_recycler);
        // Tapping the second picture opens the viewer at page 1.
        row(pictures, 1).findViewById(R.id.item_picture_iv).performClick();
        await(app, () -> app.current() instanceof PhotoActivity);
        PhotoActivity photo = (PhotoActivity) app.current();
        ViewPager pager = photo.findViewById(R.id.photo_pager);
        assertEquals(1, pager.getCurrentItem());
        // The page change has no smooth scroll, so a short run is enough before the pages are
        // read.
        pager.setCurrentItem(2, false);
        app.run(100);
        PhotoView image = null;
        // The pager keeps neighbouring pages as children, so the page on screen is the child whose
        // left edge equals the pager's scroll offset, not child index 2.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                image = (PhotoView) pager.getChildAt(i);
            }
        }
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Java evaluates arguments left to right, so each event's down time is the previous
            // event's time and its event time is 60 ms later. Two down/up pairs this close make a
            // double tap, which zooms the photo in.
            MotionEvent event = MotionEvent.obtain(t, t += 60, action, 100, 100, 0);
            image.onTouchEvent(event);
            event.recycle();
        }
        assertTrue(image.getScale() > 1f);
        // A single click on the photo closes the viewer. runUntil reports whether the detail
        // screen came back within 1000 ms.
        image.performClick();
        assertTrue(app.runUntil(() -> app.current() == detail, 1000));

        row(pictures, 0).findViewById(R.id.item_picture_iv).performClick();
        await(app, () -> app.current() instanceof PhotoActivity);
        View gesture = app.current().findViewById(R.id.photo_gesture_view);
        // A downward drag from y=100 by half the view's height, after a short first move,
        // dismisses the viewer.
        touch(gesture, MotionEvent.ACTION_DOWN, 100);
        touch(gesture, MotionEvent.ACTION_MOVE, 140);
        touch(gesture, MotionEvent.ACTION_MOVE, 100 + gesture.getHeight() / 2f);
        touch(gesture, MotionEvent.ACTION_UP, 100 + gesture.getHeight() / 2f);
        assertTrue(app.runUntil(() -> app.current() == detail, 1000));

        tab(detail, R.id.device_detail_trace);
        RecyclerView trace = detail.findViewById(R.id.trace_recycler);
        // The trace adapter holds 11 items after the first load and 14 after one more page. A
        // second scroll shows the no-more footer.
        await(app, () -> trace.getAdapter().getItemCount() == 11);
        scrollToEnd(app, trace);
        assertEquals(14, trace.getAdapter().getItemCount());
        scrollToEnd(app, trace);
        assertEquals("没有更多了", footer(trace));
        // Item 12 opens alarm 5013's detail, the same alarm the search test reaches as its last
        // result.
        row(trace, 12).performClick();
        await(app, () -> app.current() instanceof AlertDetailActivity);
        assertEquals("5013", app.current().getIntent().getStringExtra("alarm_id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gatewayAttributesRefreshOnDemandAndRemoteCommandsReachIt() {
        // Device 2 is the one whose commands the server logs under id 2003, and it shows the
        // attribute refresh area.
        DeviceDetailActivity detail = open(2);
        tab(detail, R.id.device_detail_attr);
        RecyclerView attrs = detail.findViewById(R.id.attr_recycler);
        List<DeviceAttrBean> list = ((BaseRecyclerAdapter<DeviceAttrBean>) attrs.getAdapter()).getList();
        await(app, () -> list.size() == 4);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.device_attr_refresh_layout).getVisibility());
        assertEquals("电源电压", list.get(0).getProperty());

        detail.findViewById(R.id.device_attr_send_cmd).performClick();
        // This loop polls on real wall-clock time, up to 5 s, running the app 50 ms per pass until
        // the success toast appears. After that the server must have received exactly one
        // command-result request.
        long end = System.currentTimeMillis() + 5000;
        while (!"数据刷新成功".equals(app.lastToast()) && System.currentTimeMillis() < end) {
            app.run(50);
        }
        assertEquals("数据刷新成功", app.lastToast());
        await(app, () -> app.server.requestCount("Device/deviceCmdResultLAction") == 1);

        String[] remote = {"启用", "停用", "复位", "重启", "消音", "上电", "断电"};
        int[] buttons = {R.id.popup_remote_start, R.id.popup_remote_stop, R.id.popup_remote_reset, R.id.popup_remote_restart,
                R.id.popup_remote_silencing, R.id.popup_remote_power_up, R.id.popup_remote_power_failure};
        for (int i = 0; i < buttons.length; i++) {
            detail.findViewById(R.id.device_attr_refresh_remote).performClick();
            ((CheckBox) Session.popup(app).findViewById(R.id.popup_remote_agree)).setChecked(true);
            Session.popup(app).findViewById(buttons[i]).performClick();
            // The log already holds two real-time entries, so the i-th command makes the count
            // 3+i. Copying it into a local lets the lambda capture it.
            int sent = 3 + i;
            await(app, () -> app.server.devices().commands("2003").size() == sent);
        }
        List<String> commands = app.server.devices().commands("2003");
        // The log keeps the order the commands were sent in.
        assertEquals(Arrays.asList("实时", "实时"), commands.subList(0, 2));
        assertEquals(Arrays.asList(remote), commands.subList(2, commands.size()));

        // Leaving while the real-time command is resent leaves no tick behind on the timer thread.
        List<Throwable> crashes = new ArrayList<>();
        // The default handler catches exceptions from any thread, the timer's included. It is
        // restored in finally so that later tests are unaffected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            detail.findViewById(R.id.device_attr_send_cmd).performClick();
            // The count of 10 is the earlier 9 plus one new real-time entry. The 300 ms wait lets
            // the resend get going before the screen is left.
            await(app, () -> app.server.devices().commands("2003").size() == 10);
            app.waitFor(() -> false, 300);
            detail.onBackPressed();
            await(app, () -> app.current() == main);
            // Waiting 1500 ms after leaving gives any timer tick still scheduled a chance to fire
            // and be recorded.
            app.waitFor(() -> false, 1500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void aRemovedDeviceLeavesTheServerTheDetailAndTheList() {
        open(0).findViewById(R.id.device_detail_remove).performClick();
        // The removal only takes effect after the confirmation popup's sure button is tapped.
        Session.popup(app).findViewById(R.id.popup_alert_sure).performClick();
        RecyclerView list = main.findViewById(R.id.device_recycler);
        // The list goes from ten to nine rows. Its id column holds labels prefixed with 编号:, not
        // bare ids.
        await(app, () -> app.current() == main && rows(list).size() == 9);
        assertEquals("删除设备成功", app.lastToast());
        assertNull(app.server.devices().device("2001"));
        assertFalse(DeviceListTest.column(list, "id").contains("编号:2001"));
    }

    @Test
    public void deviceUsersAreEditedAndShownOnTheNextVisit() {
        DeviceDetailActivity detail = open(0);
        // The map tab is opened before the edit, so that the check at the end shows the map text
        // still in place after returning.
        tab(detail, R.id.device_detail_map);
        await(app, () -> "浙江省杭州市滨江区长河街道江南大道1000号".equals(text(detail, R.id.map_location_tv)));
        tab(detail, R.id.device_detail_info);
        detail.findViewById(R.id.device_detail_update_phone).performClick();
        // A filled phone in the second spare slot shows that the device's users have loaded.
        await(app, () -> app.current() instanceof UserActivity
                && !text(app.current().findViewById(R.id.spare_user_info2), R.id.device_user_phone).isEmpty());
        Activity users = app.current();
        View spare2 = users.findViewById(R.id.spare_user_info2);
        assertEquals("13800000101", text(users.findViewById(R.id.main_user_info), R.id.device_user_phone));
        assertEquals("王芳", text(users.findViewById(R.id.spare_user_info1), R.id.device_user_name));
        // The device has two spare users, so the third slot starts hidden.
        assertEquals(View.GONE, users.findViewById(R.id.spare_user_info3).getVisibility());

        // The operation button on a filled slot hides that slot. The same button on slot 1 brings
        // hidden slots back, first slot 2 and then slot 3, which gets the new user.
        spare2.findViewById(R.id.device_user_operation).performClick();
        assertEquals(View.GONE, spare2.getVisibility());
        users.findViewById(R.id.spare_user_info1).findViewById(R.id.device_user_operation).performClick();
        assertEquals(View.VISIBLE, spare2.getVisibility());
        View spare3 = users.findViewById(R.id.spare_user_info3);
        users.findViewById(R.id.spare_user_info1).findViewById(R.id.device_user_operation).performClick();
        ((EditText) spare3.findViewById(R.id.device_user_phone)).setText("13600000099");
        ((EditText) spare3.findViewById(R.id.device_user_name)).setText("赵六");
        // A hidden slot between the others is skipped and the slot after it is still saved.
        spare2.findViewById(R.id.device_user_operation).performClick();
        users.findViewById(R.id.user_btn).performClick();
        await(app, () -> app.current() == detail);
        assertEquals("修改成功", app.lastToast());
        JsonObject device = app.server.devices().device("2001");
        // Slot 2 is hidden when saving, so the server's list holds the primary user, spare 1 and
        // spare 3, and the new user sits at index 2.
        assertEquals("13600000099", device.getAsJsonArray("users").get(2).getAsJsonObject().get("phoneNumber").getAsString());

        // The detail reloads its info rows, so the new spare user appears and the hidden one is
        // gone.
        await(app, () -> infoRows().contains("备用用户：赵六 13600000099"));
        assertFalse(infoRows().contains("备用用户：刘强 13700000012"));
        assertEquals("浙江省杭州市滨江区长河街道江南大道1000号", text(detail, R.id.map_location_tv));
    }

    private String text(View parent, int id) {
        // This throws if the id is missing or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
