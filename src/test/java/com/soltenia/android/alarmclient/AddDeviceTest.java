/*
 * Drives the add-device form under Robolectric, opened from the device tab's add button: the IMEI
 * check as it is typed or scanned, the choice popups, the map point and the final save. setUp logs
 * in as the personal user before each test, and openForm opens the form and waits for its choice
 * lists. The static helpers (text, type, choose, typeChoice, chooseArea, locateAt, openForm) are
 * shared with AddDeviceFromDetailTest through static imports. frame builds camera preview frames
 * for the scan test. The server behind app.server answers the checks and stores the saved device.
 */
package com.soltenia.android.alarmclient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.PreConfigBean;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soltenia.android.alarmclient.view.activity.AddDeviceActivity;
import com.soltenia.android.alarmclient.view.activity.CaptureActivity;
import com.soltenia.android.alarmclient.view.activity.DeviceNetworkActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.MapActivity;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.zxinglibrary.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.DeviceListTest.await;
import static com.soltenia.android.alarmclient.DeviceListTest.column;
import static com.soltenia.android.alarmclient.DeviceListTest.row;
import static com.soltenia.android.alarmclient.DeviceListTest.rows;
import static com.soltenia.android.alarmclient.Session.PERSONAL;
import static com.soltenia.android.alarmclient.Session.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device from the device tab's "自助安装": the IMEI check, the choices, saving. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * An IMEI the test server treats as free: typing or scanning it fills the form with the name
     * 烟感-101.
     */
    static final String FREE_IMEI = "860000004000101";

    private AppDriver app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
        main = DeviceListTest.logIn(app, PERSONAL);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The device tab's add button, then "自助安装"; waits for the form's choice lists. */
    static AddDeviceActivity openForm(AppDriver app, MainActivity main) {
        main.findViewById(R.id.title_bar_right_tv).performClick();
        // The add button opens a popup whose first entry reuses the popup_album_camera id; that
        // entry leads to the form.
        popup(app).findViewById(R.id.popup_album_camera).performClick();
        await(app, () -> app.current() instanceof AddDeviceActivity
                && app.server.requestCount("Api/Device/configLAction") == 1);
        app.run(100);
        return (AddDeviceActivity) app.current();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searching from the window's decor view finds ids anywhere on the screen, including views
        // outside the content layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** The names a choice popup lists. */
    @SuppressWarnings("unchecked")
    static List<String> choices(AppDriver app) {
        List<String> names = new ArrayList<>();
        RecyclerView list = popup(app).findViewById(R.id.popup_scene_recycler);
        // Reads the names from the popup adapter's PreConfigBean list, in the order the popup
        // shows them.
        for (PreConfigBean bean : ((BaseRecyclerAdapter<PreConfigBean>) list.getAdapter()).getList()) {
            names.add(bean.getName());
        }
        return names;
    }

    /** Opens the choice popup of a field and taps the row with that name. */
    static void choose(AppDriver app, Activity form, int field, String name) {
        form.findViewById(field).performClick();
        // Taps the row at the name's index in the current popup list; the name must be one of the
        // listed choices.
        row(popup(app).findViewById(R.id.popup_scene_recycler), choices(app).indexOf(name)).performClick();
        app.run(50);
    }

    /** Opens a choice popup, types the text and confirms it. */
    static void typeChoice(AppDriver app, Activity form, int field, String text) {
        form.findViewById(field).performClick();
        type(popup(app), R.id.popup_scene_input, text);
        // The sure button takes the typed text as the field's value; run(50) lets the popup close
        // and the form update.
        popup(app).findViewById(R.id.popup_scene_sure).performClick();
        app.run(50);
    }

    /** Walks the area popup down its four levels by name. */
    @SuppressWarnings("unchecked")
    static void chooseArea(AppDriver app, Activity form, int field, String... names) {
        form.findViewById(field).performClick();
        View popup = popup(app);
        // Recyclers in order province, city, district, street; fewer names than four walk only the
        // first levels.
        int[] levels = {R.id.popup_area_province_recycler, R.id.popup_area_city_recycler, R.id.popup_area_recycler,
                R.id.popup_area_street_recycler};
        for (int i = 0; i < names.length; i++) {
            RecyclerView level = popup.findViewById(levels[i]);
            List<AreaBean> areas = ((BaseRecyclerAdapter<AreaBean>) level.getAdapter()).getList();
            // Each level is filled by a request after the previous tap, so the loop waits for the
            // list before searching it.
            await(app, () -> !areas.isEmpty());
            int position = -1;
            // Scans every row and keeps the last match; a name that is missing leaves the position
            // at -1.
            for (int j = 0; j < areas.size(); j++) {
                if (areas.get(j).getAreaName().equals(names[i])) {
                    position = j;
                }
            }
            row(level, position).performClick();
            app.run(50);
        }
    }

    /** The phone's position as Android's location service knows it. */
    static void locateAt(AppDriver app, double lat, double lng) {
        // A GPS fix stamped with the current time, set as the location service's last known
        // position, which the map then treats as the phone's place.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the map from the form, waits until it names the centre's address and confirms that point. */
    private void confirmOnMap(Activity form) {
        form.findViewById(R.id.jump_map).performClick();
        // Waits for the label to contain 附近, the point at which the map has named the centre,
        // before confirming.
        await(app, () -> app.current() instanceof MapActivity && text(app.current(), R.id.map_location_tv).contains("附近"));
        app.current().findViewById(R.id.title_bar_right_tv).performClick();
        await(app, () -> app.current() == form);
    }

    /** A 640x480 NV21 preview frame, white, with the QR code of the text in its middle (none for null). */
    static byte[] frame(String text) throws Exception {
        // NV21 holds a full luma plane of width*height bytes and then an interleaved chroma plane
        // of half that: 640*480 = 307200 plus 153600 gives 460800 bytes.
        int width = 640;
        int height = 480;
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Luma 0xff is white, and chroma 0x80 is the neutral value, so the frame carries no
        // colour.
        Arrays.fill(nv21, (byte) 0xff);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    // The 300x300 code is centred: x starts at (640-300)/2 = 170 and y at
                    // (480-300)/2 = 90; dark modules get luma 0 and light ones stay white.
                    nv21[(90 + y) * width + 170 + x] = code.get(x, y) ? 0 : (byte) 0xff;
                }
            }
        }
        return nv21;
    }

    @Test
    public void theScanButtonOpensTheCameraWhoseQrCodeComesBackIntoTheImei() throws Exception {
        AddDeviceActivity form = openForm(app, main);
        form.findViewById(R.id.title_bar_right_ib).performClick();
        // The scan button first asks for the camera permission; the test grants it and replays the
        // answer with request code 1.
        assertEquals(Manifest.permission.CAMERA, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(app, () -> app.current() instanceof CaptureActivity);
        CaptureActivity capture = (CaptureActivity) app.current();
        // The window shows the preview, so its surface is made.
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is read from CameraManager's private camera field by reflection so preview
        // frames can be pushed through its shadow.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture.getCameraManager());
        // A blank frame decodes to nothing, and after 300 ms the capture screen is still in front;
        // the QR frame then returns to the form with the IMEI filled and the camera released.
        shadowOf(camera).invokePreviewCallback(frame(null));
        app.run(300);
        assertTrue(app.current() == capture);
        shadowOf(camera).invokePreviewCallback(frame(FREE_IMEI));
        await(app, () -> app.current() == form && "烟感-101".equals(text(form, R.id.device_name)));
        assertEquals(FREE_IMEI, text(form, R.id.device_IMEI_et));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void anImeiOfFifteenCharactersIsCheckedAndAFreeDeviceFillsTheForm() {
        AddDeviceActivity form = openForm(app, main);
        // Fourteen characters start no check; the request count stays at zero.
        type(form, R.id.device_IMEI_et, "86000000400010");
        app.run(200);
        assertEquals(0, app.server.requestCount("Api/Hpdevice/getDataByQrcodeLAction"));

        // A check that fails leaves the IMEI open to correction.
        app.server.failNext("Api/Hpdevice/getDataByQrcodeLAction");
        type(form, R.id.device_IMEI_et, "860000009999999");
        await(app, () -> "网络连接异常".equals(app.lastToast()));
        assertTrue(form.findViewById(R.id.device_IMEI_et).isEnabled());
        type(form, R.id.device_IMEI_et, "860000009999999");
        await(app, () -> "设备不存在，请核对IMEI号".equals(app.lastToast()));
        type(form, R.id.device_IMEI_et, "860000004000001");
        await(app, () -> "该设备已被其他用户添加".equals(app.lastToast()));
        // A device already taken by another user leaves the name empty.
        assertEquals("", text(form, R.id.device_name));

        type(form, R.id.device_IMEI_et, FREE_IMEI);
        await(app, () -> "烟感-101".equals(text(form, R.id.device_name)));
        assertEquals("中国移动", text(form, R.id.isp_type_tv));
        assertEquals("烟感探测器", text(form, R.id.device_type_tv));
        // A free device fills and locks the name while the IMEI stays editable.
        assertFalse(form.findViewById(R.id.device_name).isEnabled());
        assertTrue(form.findViewById(R.id.device_IMEI_et).isEnabled());
    }

    @Test
    public void choicesComeFromTheServerAndTypedTextStandsForSceneBuildingAndPlace() {
        AddDeviceActivity form = openForm(app, main);
        form.findViewById(R.id.isp_type_tv).performClick();
        assertEquals(Arrays.asList("中国移动", "中国联通", "中国电信", "其他"), choices(app));
        // Picking row 3, 其他, unlocks the name field.
        row(popup(app).findViewById(R.id.popup_scene_recycler), 3).performClick();
        assertEquals("其他", text(form, R.id.isp_type_tv));
        assertTrue(form.findViewById(R.id.device_name).isEnabled());
        form.findViewById(R.id.device_type_tv).performClick();
        assertEquals(Arrays.asList("烟感探测器", "可燃气体探测器", "智能网关", "电气火灾监控探测器"), choices(app));
        popup(app).findViewById(R.id.popup_scene_cancel).performClick();

        choose(app, form, R.id.status_type_tv, "未激活");
        choose(app, form, R.id.gateway_type_tv, "是");
        choose(app, form, R.id.scene_tv, "商铺");
        typeChoice(app, form, R.id.building_tpe_tv, "仓库");
        typeChoice(app, form, R.id.place_type_tv, "储藏室");
        assertEquals(Arrays.asList("未激活", "是", "商铺", "仓库", "储藏室"), Arrays.asList(text(form, R.id.status_type_tv),
                text(form, R.id.gateway_type_tv), text(form, R.id.scene_tv), text(form, R.id.building_tpe_tv),
                text(form, R.id.place_type_tv)));

        chooseArea(app, form, R.id.install_area_tv, "江苏省", "南京市", "玄武区", "梅园新村街道");
        assertEquals("江苏省南京市玄武区梅园新村街道", text(form, R.id.install_area_tv));
        // One area picker request per level, four in all.
        assertEquals(4, app.server.requestCount("Api/Area/pickerLAction"));
    }

    @Test
    public void theMapShowsThePhoneFindsAPlaceInItsCityAndHandsThePointToTheForm() {
        locateAt(app, 31.2380, 121.4830);
        AddDeviceActivity form = openForm(app, main);
        form.findViewById(R.id.jump_map).performClick();
        // The first jump_map tap only asks for the location permission; the replayed grant with
        // request code 3 then opens the map at the phone's position.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        form.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(app, () -> app.current() instanceof MapActivity
                && text(app.current(), R.id.map_location_tv).startsWith("上海市黄浦区人民大道120号(人民广场附近"));
        MapActivity map = (MapActivity) app.current();
        MapStatus camera = ((MapView) map.findViewById(R.id.map_view)).getMap().getMapStatus();
        assertEquals(31.2380, camera.target.latitude, 1e-6);
        // The device-location button is hidden on this map.
        assertEquals(View.GONE, map.findViewById(R.id.map_device_location_tv).getVisibility());

        map.findViewById(R.id.map_search_layout).performClick();
        type(popup(app), R.id.popup_address_content, "广场");
        popup(app).findViewById(R.id.popup_address_search).performClick();
        RecyclerView found = popup(app).findViewById(R.id.popup_address_recycler);
        await(app, () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        await(app, () -> text(map, R.id.map_location_tv).startsWith("上海市黄浦区人民大道120号(人民广场附近0米)"));
        map.findViewById(R.id.title_bar_right_tv).performClick();
        await(app, () -> app.current() == form);
        // The form takes the searched point's coordinates, 31.237796 and 121.48195, not the
        // phone's 31.2380 and 121.4830.
        assertEquals("31.237796", text(form, R.id.lat_tv));
        assertEquals("121.48195", text(form, R.id.lng_tv));
    }

    @Test
    public void eachMissingFieldIsNamedThenTheDeviceIsSavedWithItsUsersAndItsNetworkCheckOpens() {
        // With the location permission granted up front, confirmOnMap reaches the map without a
        // prompt.
        locateAt(app, 32.0600, 118.7800);
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AddDeviceActivity form = openForm(app, main);
        form.findViewById(R.id.save_btn).performClick();
        // Saving before any IMEI is checked is refused.
        assertEquals("设备不可用，无法添加!", app.lastToast());
        type(form, R.id.device_IMEI_et, FREE_IMEI);
        await(app, () -> "烟感-101".equals(text(form, R.id.device_name)));
        // The two arrays pair by index: each save names the first missing field, and fill[i]
        // supplies it, so their order must follow the order of the form's checks.
        String[] missing = {"请选择安装区域", "请输入安装地址", "请选择安装位置", "请选择经纬度", "请选择应用场景",
                "请选择建筑类型", "请输入主用户名", "请输入主用户手机号"};
        Runnable[] fill = {
                () -> chooseArea(app, form, R.id.install_area_tv, "江苏省", "南京市", "鼓楼区", "宁海路街道"),
                () -> type(form, R.id.address_et, "北京西路2号"),
                () -> choose(app, form, R.id.place_type_tv, "书房"),
                () -> confirmOnMap(form),
                () -> choose(app, form, R.id.scene_tv, "家庭"),
                () -> choose(app, form, R.id.building_tpe_tv, "住宅"),
                () -> type(form, R.id.main_user_name_et, "李雷"),
                () -> type(form, R.id.main_user_phone_et, "13912345678")};
        for (int i = 0; i < missing.length; i++) {
            form.findViewById(R.id.save_btn).performClick();
            assertEquals(missing[i], app.lastToast());
            fill[i].run();
        }
        type(form, R.id.custom_user1, "韩梅梅");
        type(form, R.id.custom_phone1, "13712345678");
        // add_user shows a second custom-user layout, whose fields share the ids custom_user and
        // custom_phone and are found from inside that layout.
        form.findViewById(R.id.add_user).performClick();
        View second = form.findViewById(R.id.custom_user_layout2);
        type(second, R.id.custom_user, "林涛");
        type(second, R.id.custom_phone, "13612345678");
        form.findViewById(R.id.save_btn).performClick();

        await(app, () -> app.current() instanceof DeviceNetworkActivity);
        assertEquals("添加设备成功", app.lastToast());
        Activity network = app.current();
        String id = network.getIntent().getStringExtra("device_id");
        JsonObject device = app.server.devices().device(id);
        List<String> stored = new ArrayList<>();
        for (String key : new String[]{"deviceImei", "deviceName", "typeId", "ispCode", "areaId", "address", "place",
                "scene", "building", "projectId"}) {
            stored.add(device.get(key).getAsString());
        }
        // typeId and ispCode are stored as "1", and projectId as p3, next to the typed and chosen
        // values.
        assertEquals(Arrays.asList(FREE_IMEI, "烟感-101", "1", "1", "320106002", "北京西路2号", "书房", "家庭", "住宅", "p3"),
                stored);
        // The main user comes first with type 1, and the custom users follow with type 0 in the
        // order they were entered.
        assertEquals("[{\"username\":\"李雷\",\"phoneNumber\":\"13912345678\",\"type\":1},"
                + "{\"username\":\"韩梅梅\",\"phoneNumber\":\"13712345678\",\"type\":0},"
                + "{\"username\":\"林涛\",\"phoneNumber\":\"13612345678\",\"type\":0}]",
                device.get("users").toString());

        await(app, () -> "设备尚未入网，请确认设备已通电".equals(text(network, R.id.device_network_content)));
        // Until the device reports in, the network screen says it has not joined; reportIn
        // followed by refresh turns that to success.
        app.server.devices().reportIn(id);
        network.findViewById(R.id.device_network_refresh).performClick();
        await(app, () -> "设备入网成功".equals(text(network, R.id.device_network_content)));
        assertEquals("返回", text(network, R.id.device_network_jump));
        network.findViewById(R.id.device_network_jump).performClick();
        RecyclerView list = main.findViewById(R.id.device_recycler);
        await(app, () -> app.current() == main);
        // Back on the list there are seven rows, and one of them carries the new device's id.
        assertEquals(7, rows(list).size());
        assertTrue(column(list, "id").contains("编号:" + id));
    }
}
