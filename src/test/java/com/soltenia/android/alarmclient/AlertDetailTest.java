/*
 * Drives the alarm detail screen end to end under Robolectric, with a new AppDriver from
 * startWithClock for each test. The first test opens the top alarm in the enterprise account's
 * alarm tab. It checks the header, each notified user's timeline, the attribute tab and the map
 * tab's camera. It then checks the distance shown after a simulated GPS fix and a granted
 * permission, navigation with and without a map app installed, and that recreating the screen
 * leaves one tab visible. The second test reaches the same alarm through search and runs accept,
 * silence, report and review in turn. It checks the server's record of each action and the rows
 * that search and the main list then show.
 */
package com.soltenia.android.alarmclient;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonObject;
import com.soltenia.android.alarmclient.entity.DeviceAttrBean;
import com.soltenia.android.alarmclient.utils.AlarmHelper;
import com.soltenia.android.alarmclient.view.activity.AlertDetailActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.SearchActivity;
import com.soltenia.android.common.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.AlertListTest.openTab;
import static com.soltenia.android.alarmclient.AlertListTest.pullDown;
import static com.soltenia.android.alarmclient.AlertListTest.text;
import static com.soltenia.android.alarmclient.DeviceListTest.await;
import static com.soltenia.android.alarmclient.DeviceListTest.column;
import static com.soltenia.android.alarmclient.DeviceListTest.field;
import static com.soltenia.android.alarmclient.DeviceListTest.row;
import static com.soltenia.android.alarmclient.DeviceListTest.rows;
import static com.soltenia.android.alarmclient.Session.ENTERPRISE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An alarm's detail: header, notified users, values, map and navigation, and the actions on it. */
@RunWith(RobolectricTestRunner.class)
public class AlertDetailTest {

    /**
     * Each test builds its own driver in setUp, and tearDown stops it.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The detail's header row once it shows the alarm's device. */
    static View header(AppDriver app) {
        // Row 0 of the detail recycler is the header, and the user rows follow it.
        RecyclerView detail = app.current().findViewById(R.id.alert_detail_recycler);
        // The header fills in after the screen opens, so this waits for the device-name prefix
        // before reading any field from it.
        await(app, () -> text(row(detail, 0), R.id.head_alert_info_name).startsWith("设备名称:"));
        // The row is looked up again after the wait rather than kept from before it, and the
        // method is static so that AlertListTest can reach the header of a pushed alarm.
        return row(detail, 0);
    }

    private List<String> notices(View user) {
        // Each user row holds its own nested recycler of notices.
        RecyclerView timeline = user.findViewById(R.id.item_alert_detail_phone_recycler);
        List<String> notices = new ArrayList<>();
        // Notices are read in adapter order, one string per item, and an empty timeline gives an
        // empty list.
        for (int i = 0; i < timeline.getAdapter().getItemCount(); i++) {
            notices.add(text(row(timeline, i), R.id.item_conversation_content));
        }
        return notices;
    }

    private void tab(int id) {
        // Tabs are clicked on whichever activity is current, and the run lets the switch take
        // effect before anything is read.
        app.current().findViewById(id).performClick();
        app.run(100);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailShowsTheAlarmItsUsersValuesAndPlaceAndNavigates() {
        // The first row of the enterprise alarm tab is alarm 5020 on device 烟感-04, which is the
        // same first row that AlertListTest asserts.
        row(openTab(app, ENTERPRISE, R.id.main_alert).findViewById(R.id.alert_recycler), 0).performClick();
        await(app, () -> app.current() instanceof AlertDetailActivity);
        AlertDetailActivity detail = (AlertDetailActivity) app.current();
        View header = header(app);
        assertEquals("火警", text(header, R.id.head_alert_info_title));
        assertEquals("设备名称:烟感-04", text(header, R.id.head_alert_info_name));
        assertEquals("860000004000004", text(header, R.id.head_alert_info_contacts));
        assertEquals("浙江省杭州市滨江区江南大道1000号2号楼配电间", text(header, R.id.head_alert_info_address));
        assertEquals("2号楼配电间", text(header, R.id.head_alert_info_place));
        assertEquals("2024-05-28 10:30:00", text(header, R.id.head_alert_info_time));
        assertEquals("通知已送达", text(header, R.id.head_alert_info_notice_state));
        assertEquals("接警", text(header, R.id.head_alert_info_alarm));
        assertEquals("复核", text(header, R.id.head_alert_info_review));
        // The user rows share the header's recycler, so the count of 3 is the header plus the
        // primary user and one spare.
        RecyclerView users = detail.findViewById(R.id.alert_detail_recycler);
        assertEquals(3, users.getAdapter().getItemCount());
        assertEquals("主用户:13800000104 张五", text(row(users, 1), R.id.item_alert_detail_user_name));
        // The primary user's timeline lists app push, SMS and call in time order, and the spare
        // user's timeline has no push entry.
        assertEquals(Arrays.asList("05-28 10:30 APP推送 已送达", "05-28 10:30 短信 已送达", "05-28 10:31 电话 已接通"),
                notices(row(users, 1)));
        assertEquals("备用用户:13700000011 王芳", text(row(users, 2), R.id.item_alert_detail_user_name));
        assertEquals(Arrays.asList("05-28 10:30 短信 已送达", "05-28 10:32 电话 未接听"), notices(row(users, 2)));

        tab(R.id.alert_detail_attr);
        RecyclerView attrs = detail.findViewById(R.id.attr_recycler);
        // The adapter's generic type is lost at runtime, so this cast needs the unchecked
        // suppression on the method.
        List<DeviceAttrBean> values = ((BaseRecyclerAdapter<DeviceAttrBean>) attrs.getAdapter()).getList();
        await(app, () -> values.size() == 3);
        assertEquals(Arrays.asList("烟雾浓度", "0.35", "dB/m"),
                Arrays.asList(values.get(0).getProperty(), values.get(0).getValue(), values.get(0).getUnit()));

        // The GPS fix is simulated before the map tab opens, so a location is already present when
        // the screen asks for permission and measures the distance.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        shadowOf((LocationManager) app.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        tab(R.id.alert_detail_map);
        View place = detail.findViewById(R.id.map_alert_layout);
        assertEquals("浙江省杭州市滨江区江南大道1000号2号楼配电间", text(place, R.id.map_alert_location_tv));
        MapStatus camera = ((MapView) detail.findViewById(R.id.map_view)).getMap().getMapStatus();
        // The camera is centred on the alarm's coordinates, not on the simulated fix.
        assertEquals(30.2112, camera.target.latitude, 1e-6);
        assertEquals(120.2156, camera.target.longitude, 1e-6);
        // Robolectric shows no permission dialog, so the test grants the permission itself and
        // then calls the result callback with GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(app.app()).grantPermissions(asked.requestedPermissions);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The expected distance comes from the same Baidu utility between the alarm point and the
        // fix, so the test hard-codes no figure. The distance is shown in kilometres to two
        // decimals, followed by the separator, and only that prefix is compared.
        double metres = DistanceUtil.getDistance(new LatLng(30.2112, 120.2156), new LatLng(30.2741, 120.1551));
        String distance = "距您" + String.format("%.2f", metres / 1000) + "公里 | ";
        await(app, () -> text(place, R.id.map_alert_distance_tv).startsWith(distance));

        // No map app is installed yet, so the tap only shows the install toast.
        detail.findViewById(R.id.map_alert_navigation).performClick();
        assertEquals("请安装百度地图或则高德地图后再次操作！", app.lastToast());
        // The shadow package manager lists only packages installed through it. The ApplicationInfo
        // carries the same package name so that the package lookup can succeed.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        shadowOf(app.app().getPackageManager()).installPackage(baidu);
        detail.findViewById(R.id.map_alert_navigation).performClick();
        app.run(50);
        // The newest started intent is the route request. Its origin is the simulated fix
        // (30.2741,120.1551), not the alarm's position.
        Intent route = app.started.get(app.started.size() - 1);
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().startsWith("bdapp://map/direction?origin=latlng:30.2741,120.1551"));

        // Turned, the screen shows one tab again, not the old tabs under the new ones.
        ViewGroup frame = app.recreate().findViewById(R.id.alert_detail_frame);
        app.run(300);
        // Every child of the frame is counted, and the test requires exactly one of them to be
        // visible after recreation.
        int shown = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            shown += frame.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void acceptSilenceReportAndReviewReachTheServerAndShow() {
        // The tab's view is kept, because the test comes back to this list after leaving search.
        View alarms = openTab(app, ENTERPRISE, R.id.main_alert);
        alarms.findViewById(R.id.alert_search).performClick();
        await(app, () -> app.current() instanceof SearchActivity);
        SearchActivity search = (SearchActivity) app.current();
        ((EditText) search.findViewById(R.id.search_content)).setText("烟感-04");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView found = search.findViewById(R.id.search_recycler);
        // An exact device name matches a single alarm, 5020.
        await(app, () -> column(found, "alarmId").equals(Arrays.asList("5020")));
        row(found, 0).performClick();
        await(app, () -> app.current() instanceof AlertDetailActivity);
        AlertDetailActivity detail = (AlertDetailActivity) app.current();

        // The alarm sound is started first, so that the accept tap can be seen stopping it.
        AlarmHelper.getInstance().startAlarm(app.app());
        header(app).findViewById(R.id.head_alert_info_alarm).performClick();
        // This is checked straight after the click with no wait, so the sound must stop within the
        // click itself.
        assertFalse(AlarmHelper.getInstance().isPlaying());
        await(app, () -> "已接警".equals(text(header(app), R.id.head_alert_info_alarm)));
        assertEquals("接警成功", app.lastToast());
        // The server records the accept as stopSound "1", and the button text changes only after
        // the server's reply.
        assertEquals("1", app.server.alarms().alarm("5020").get("stopSound").getAsString());

        // The actions share one 2 s throttle on the wall clock.
        app.waitFor(() -> false, 2100);
        header(app).findViewById(R.id.head_alert_info_silencing).performClick();
        await(app, () -> "消音成功".equals(app.lastToast()));
        assertTrue(app.server.alarms().alarm("5020").get("silenced").getAsBoolean());

        app.waitFor(() -> false, 2100);
        // Report first opens a confirmation popup, and the run gives the popup time to appear.
        header(app).findViewById(R.id.head_alert_info_report).performClick();
        app.run(500);
        assertEquals("请确认是否通知其他人员？", text(Session.popup(app), R.id.popup_alert_info));
        Session.popup(app).findViewById(R.id.popup_alert_sure).performClick();
        await(app, () -> "上报成功".equals(app.lastToast()));
        // Each confirmed report adds one entry to the alarm's reports array on the server.
        assertEquals(1, app.server.alarms().alarm("5020").getAsJsonArray("reports").size());

        app.waitFor(() -> false, 2100);
        header(app).findViewById(R.id.head_alert_info_review).performClick();
        app.run(500);
        View review = Session.popup(app);
        ((RadioButton) review.findViewById(R.id.popup_review_misreport)).setChecked(true);
        ((EditText) review.findViewById(R.id.popup_review_explain)).setText("厨房油烟");
        review.findViewById(R.id.popup_review_sure).performClick();
        await(app, () -> "已复核".equals(text(header(app), R.id.head_alert_info_review)));
        assertEquals("复核成功", app.lastToast());
        JsonObject reviewed = app.server.alarms().alarm("5020");
        assertEquals("误报", reviewed.get("toReviewReason").getAsString());
        assertEquals("厨房油烟", reviewed.get("toReviewInfo").getAsString());

        // Back on search, the found row already shows the reviewed state without a new search.
        detail.findViewById(R.id.title_bar_left_ib).performClick();
        await(app, () -> app.current() == search);
        assertEquals("已复核", text(row(found, 0), R.id.item_alert_state));
        search.findViewById(R.id.search_finish_iv).performClick();
        await(app, () -> app.current() instanceof MainActivity);
        RecyclerView list = alarms.findViewById(R.id.alert_recycler);
        // In the main tab, the reviewed alarm is missing from the rows already loaded, and only a
        // refresh brings it back.
        assertFalse(column(list, "alarmId").contains("5020"));
        // The pull-down has to start with the list at its top, so the list is scrolled there and
        // given a moment before the gesture.
        list.scrollToPosition(0);
        app.run(50);
        pullDown(app, alarms.findViewById(R.id.alert_refresh_layout));
        // After the refresh, 5020 is first again and carries the review's reason and state.
        await(app, () -> "5020".equals(column(list, "alarmId").get(0)));
        assertEquals("误报", field(rows(list).get(0), "toReviewReason"));
        assertEquals("已复核", text(row(list, 0), R.id.item_alert_state));
    }
}
