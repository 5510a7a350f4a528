/*
 * Drives the app under Robolectric from a device's detail screen into the flows it opens:
 * modifying the device in the add form, attaching photos from the camera and the album, and
 * changing the install address on a map. Each test starts a fresh driver and logs in as the
 * personal user in setUp. openDetail then taps the first device, and modify taps that row's
 * button; both wait until the screen's data has loaded. PhoneMedia serves the album the picture
 * files the photo test writes with writeJpeg. Results are checked on screen and against the
 * driver's server through app.server.
 */
package com.soltenia.android.alarmclient;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.view.activity.AddDeviceActivity;
import com.soltenia.android.alarmclient.view.activity.AlbumActivity;
import com.soltenia.android.alarmclient.view.activity.DeviceDetailActivity;
import com.soltenia.android.alarmclient.view.activity.InstallAddressActivity;
import com.soltenia.android.alarmclient.view.activity.MainActivity;
import com.soltenia.android.alarmclient.view.activity.MapActivity;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import stubs.host.AppDriver;

import static com.soltenia.android.alarmclient.AddDeviceTest.choose;
import static com.soltenia.android.alarmclient.AddDeviceTest.chooseArea;
import static com.soltenia.android.alarmclient.AddDeviceTest.locateAt;
import static com.soltenia.android.alarmclient.AddDeviceTest.text;
import static com.soltenia.android.alarmclient.AddDeviceTest.type;
import static com.soltenia.android.alarmclient.AddDeviceTest.typeChoice;
import static com.soltenia.android.alarmclient.DeviceListTest.await;
import static com.soltenia.android.alarmclient.DeviceListTest.row;
import static com.soltenia.android.alarmclient.Session.PERSONAL;
import static com.soltenia.android.alarmclient.Session.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What a device's detail leads to: modifying the device in the add form, its photos, its install address. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFromDetailTest {

    /**
     * A new driver per test, stopped in tearDown, so the server's request counts and stored
     * devices start again for every test.
     */
    private AppDriver app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = AppDriver.startWithClock();
        // The main activity returned here holds the device list that openDetail taps into.
        main = DeviceListTest.logIn(app, PERSONAL);
    }

    @After
    public void tearDown() {
        // Stops the driver so the next test's startWithClock begins from a clean app.
        app.stop();
    }

    /** The phone's pictures as MediaStore lists them: their paths (DATA) and ids. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself, and the test can only reach it
         * through the class; the photo test clears it before filling it, so paths left from an
         * earlier test in the same JVM add no rows.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it keeps no state of its own besides
            // the static paths.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the projection, selection, arguments and order, so every query gets all
            // paths in insertion order; ids are 1-based positions, e.g. three paths give
            // (IMG_0,1), (IMG_1,2), (IMG_2,3).
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{paths.get(i), i + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: it has no type, insert gives null, and delete and update
            // report zero rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A JPEG picture of the given colour. */
    static void writeJpeg(OutputStream out, int rgb) throws Exception {
        // Every pixel of the 80x60 image takes the one colour, so a pixel read back after JPEG
        // compression, such as the centre (40,30), still shows that colour in each channel.
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 80; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        // Closing here flushes the file before the app reads it, so callers hand over a fresh
        // FileOutputStream and never close it themselves.
        ImageIO.write(image, "jpg", out);
        out.close();
    }

    @SuppressWarnings("unchecked")
    private List<String> infoRows(Activity detail) {
        // Reads the values held in the detail adapter's DynamicBean list rather than the row
        // views, so rows that are not laid out still count; the list stays empty until the detail
        // has loaded.
        List<String> values = new ArrayList<>();
        RecyclerView info = detail.findViewById(R.id.device_detail_recycler);
        for (DynamicBean bean : ((BaseRecyclerAdapter<DynamicBean>) info.getAdapter()).getList()) {
            values.add(bean.getValue());
        }
        return values;
    }

    /** Opens the first device of the list (2025, 烟感-25) and waits for its info rows. */
    private DeviceDetailActivity openDetail() {
        row(main.findViewById(R.id.device_recycler), 0).performClick();
        // Waiting for non-empty info rows, not just the activity, keeps later reads of the detail
        // from seeing an unloaded screen.
        await(app, () -> app.current() instanceof DeviceDetailActivity && !infoRows(app.current()).isEmpty());
        return (DeviceDetailActivity) app.current();
    }

    /** The first detail row's modify button, the only one shown, then the loaded and checked form. */
    private AddDeviceActivity modify(DeviceDetailActivity detail) {
        RecyclerView info = detail.findViewById(R.id.device_detail_recycler);
        // Only row 0 of the detail list may show the modify button; row 1's is checked to be
        // hidden before the click.
        assertEquals(View.GONE, row(info, 1).findViewById(R.id.item_device_detail_btn).getVisibility());
        View button = row(info, 0).findViewById(R.id.item_device_detail_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Waiting on the device name, not just on the activity type, makes sure the form has been
        // filled from the server before tests read its fields.
        await(app, () -> app.current() instanceof AddDeviceActivity
                && "烟感-25".equals(text(app.current(), R.id.device_name)));
        return (AddDeviceActivity) app.current();
    }

    @Test
    public void aDeviceOpenedForModificationLoadsItsFieldsAndSavesThemBackToItself() {
        DeviceDetailActivity detail = openDetail();
        AddDeviceActivity form = modify(detail);
        // The order of these ids matches the expected list below, one value per field.
        int[] fields = {R.id.device_IMEI_et, R.id.tasK_id_tv, R.id.device_type_tv, R.id.isp_type_tv, R.id.install_area_tv,
                R.id.address_et, R.id.place_type_tv, R.id.lat_tv, R.id.lng_tv, R.id.scene_tv, R.id.building_tpe_tv,
                R.id.main_user_name_et, R.id.main_user_phone_et, R.id.gateway_type_tv, R.id.status_type_tv};
        List<String> shown = new ArrayList<>();
        for (int field : fields) {
            shown.add(text(form, field));
        }
        assertEquals(Arrays.asList("860000004000025", "p3", "烟感探测器", "中国移动", "江苏省南京市鼓楼区湖南路街道",
                "中山北路58号", "客厅", "32.0835", "118.8005", "家庭", "住宅", "张六", "13800000125", "否", "已激活"), shown);

        // typeChoice enters a free-text place through the choice popup's input instead of picking
        // a listed name.
        type(form, R.id.address_et, "中山北路60号");
        typeChoice(app, form, R.id.place_type_tv, "储藏室");
        form.findViewById(R.id.save_btn).performClick();
        // Saving goes back to the same detail instance rather than opening a new one, which is
        // what the identity check requires.
        await(app, () -> app.current() == detail);
        assertEquals("修改设备成功", app.lastToast());
        JsonObject device = app.server.devices().device("2025");
        // One concatenated comparison: the edited address and place are stored, while the
        // untouched name and projectId keep their loaded values.
        assertEquals("中山北路60号储藏室烟感-25p3", device.get("address").getAsString() + device.get("place").getAsString()
                + device.get("deviceName").getAsString() + device.get("projectId").getAsString());
        // Exactly one create call, and still no record under 2046, so the save changed device 2025
        // in place instead of adding a new device.
        assertEquals(1, app.server.requestCount("Api/Hpdevice/createLAction"));
        assertNull(app.server.devices().device("2046"));
    }

    @Test
    public void photosTakenOrPickedFromTheAlbumsAreUploadedWithTheDevice() throws Exception {
        // The pictures live on Robolectric's external storage, where the album later reads them
        // through the paths PhoneMedia reports.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
        PhoneMedia.paths.clear();
        // Pure red, green and blue pictures written as IMG_0, IMG_1 and IMG_2, in that order in
        // PhoneMedia.paths.
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff};
        for (int i = 0; i < colours.length; i++) {
            File picture = new File(dcim, "IMG_" + i + ".jpg");
            writeJpeg(new FileOutputStream(picture), colours[i]);
            PhoneMedia.paths.add(picture.getAbsolutePath());
        }
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore image queries to
        // PhoneMedia.
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        // Granting up front lets both the camera and the album open without a permission prompt.
        shadowOf(app.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AddDeviceActivity form = modify(openDetail());
        RecyclerView images = form.findViewById(R.id.add_device_image_recycler);

        row(images, 0).findViewById(R.id.item_device_img).performClick();
        popup(app).findViewById(R.id.popup_album_camera).performClick();
        // Gives the app time to start the capture intent; the last started intent is the one the
        // camera would receive.
        app.run(50);
        Intent camera = app.started.get(app.started.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes the photo where the app's FileProvider Uri points: the app's cache folder.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a yellow picture at the file the EXTRA_OUTPUT Uri names; the result comes back
        // with null data, so the form can only get the photo from that file.
        writeJpeg(new FileOutputStream(new File(CacheUtil.CACHE_DIR, photo.getLastPathSegment())), 0xffff00);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, images.getAdapter().getItemCount());

        row(images, 1).findViewById(R.id.item_device_img).performClick();
        popup(app).findViewById(R.id.popup_album_photo).performClick();
        await(app, () -> app.current() instanceof AlbumActivity);
        Activity album = app.current();
        RecyclerView pictures = album.findViewById(R.id.album_recycler);
        assertEquals(3, pictures.getAdapter().getItemCount());
        // The confirm title's counter moves from 1/3 to 3/3 as two boxes are ticked while the
        // album list drops from three rows to two; run(100) lets those changes settle before the
        // asserts.
        assertEquals("确定(1/3)", text(album, R.id.title_bar_right_tv));
        ((CheckBox) row(pictures, 0).findViewById(R.id.item_album_cb)).setChecked(true);
        ((CheckBox) row(pictures, 2).findViewById(R.id.item_album_cb)).setChecked(true);
        app.run(100);
        assertEquals("确定(3/3)", text(album, R.id.title_bar_right_tv));
        assertEquals(2, pictures.getAdapter().getItemCount());
        album.findViewById(R.id.title_bar_right_tv).performClick();
        await(app, () -> app.current() == form);
        assertEquals(3, images.getAdapter().getItemCount());

        row(images, 1).findViewById(R.id.item_device_img_reduce).performClick();
        // The row count stays at three after the reduce tap on row 1.
        assertEquals(3, images.getAdapter().getItemCount());
        // The form's checks run after the upload; a second save uploads the photos once more, and only once.
        type(form, R.id.main_user_phone_et, "");
        form.findViewById(R.id.save_btn).performClick();
        // The empty phone is caught only after the photos have been uploaded, and no popup stays
        // open after the failed save.
        await(app, () -> "请输入主用户手机号".equals(app.lastToast()));
        assertNull(popup(app));
        type(form, R.id.main_user_phone_et, "13800000125");
        form.findViewById(R.id.save_btn).performClick();
        await(app, () -> app.current() != form);
        assertEquals("修改设备成功", app.lastToast());
        app.run(300);
        // Two batch uploads, one per save, and a single create call for the save that succeeded.
        assertEquals(2, app.server.requestCount("Upload/fileBatchLAction"));
        assertEquals(1, app.server.requestCount("Api/Hpdevice/createLAction"));
        JsonArray stored = app.server.devices().device("2025").getAsJsonArray("pictures");
        // Four pictures are stored; indices 2 and 3 are read back from the server's img path as
        // the ones this test added.
        assertEquals(4, stored.size());
        Set<String> uploaded = new HashSet<>();
        for (int i = 2; i < 4; i++) {
            try (InputStream in = new URL(app.server.baseUrl() + "img/" + stored.get(i).getAsString()).openStream()) {
                // Samples the centre pixel of each 80x60 picture.
                int rgb = ImageIO.read(in).getRGB(40, 30);
                // Each channel above 128 adds its letter: yellow 0xffff00 gives "rg" and blue
                // 0x0000ff gives "b", while red would give "r" and green "g"; the set ignores
                // upload order, so the stored pair is the camera photo and IMG_2.
                uploaded.add(((rgb >> 16 & 0xff) > 128 ? "r" : "") + ((rgb >> 8 & 0xff) > 128 ? "g" : "") + ((rgb & 0xff) > 128 ? "b" : ""));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("rg", "b")), uploaded);
    }

    @Test
    public void theInstallAddressIsPickedOnTheMapSavedAndShownInTheDetailAndItsMap() {
        // The phone is placed away from the device, so the map's my-location and device-location
        // buttons lead to different points.
        locateAt(app, 31.2380, 121.4830);
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        DeviceDetailActivity detail = openDetail();
        detail.findViewById(R.id.device_detail_update_address).performClick();
        // Waiting for the lat field to show the stored 32.0835 makes sure the install screen has
        // loaded the device before it is read.
        await(app, () -> app.current() instanceof InstallAddressActivity
                && "32.0835".equals(text(app.current(), R.id.install_address_lat_tv)));
        Activity place = app.current();
        assertEquals("江苏省南京市鼓楼区湖南路街道", text(place, R.id.install_area_tv));
        assertEquals("中山北路58号客厅", text(place, R.id.install_address_tv) + text(place, R.id.install_address_place_tv));

        place.findViewById(R.id.install_address_map).performClick();
        await(app, () -> app.current() instanceof MapActivity && text(app.current(), R.id.map_location_tv).contains("附近"));
        MapActivity map = (MapActivity) app.current();
        MapStatus camera = ((MapView) map.findViewById(R.id.map_view)).getMap().getMapStatus();
        // The map opens centred on the device's stored latitude, not on the phone's position.
        assertEquals(32.0835, camera.target.latitude, 1e-6);
        map.findViewById(R.id.map_my_location_iv).performClick();
        // The my-location button moves the map to the phone's address, and the device-location
        // button then moves it away again.
        await(app, () -> text(map, R.id.map_location_tv).startsWith("上海市黄浦区人民大道120号"));
        map.findViewById(R.id.map_device_location_tv).performClick();
        await(app, () -> !text(map, R.id.map_location_tv).startsWith("上海市黄浦区人民大道120号"));
        map.findViewById(R.id.map_search_layout).performClick();
        type(popup(app), R.id.popup_address_content, "静安寺");
        popup(app).findViewById(R.id.popup_address_search).performClick();
        RecyclerView found = popup(app).findViewById(R.id.popup_address_recycler);
        // The search popup fills its list asynchronously, so the wait is on exactly one result
        // before tapping it.
        await(app, () -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        await(app, () -> text(map, R.id.map_location_tv).startsWith("上海市静安区南京西路1686号"));
        map.findViewById(R.id.title_bar_right_tv).performClick();
        await(app, () -> app.current() == place);

        // The area is walked down all four levels by name; choose and type then set the place and
        // street address.
        chooseArea(app, place, R.id.install_area_layout, "上海市", "市辖区", "静安区", "静安寺街道");
        choose(app, place, R.id.install_address_place_layout, "书房");
        type(place, R.id.install_address_tv, "南京西路1686号");
        place.findViewById(R.id.install_address_btn).performClick();
        await(app, () -> app.current() == detail);
        assertEquals("安装位置修改成功", app.lastToast());
        JsonObject device = app.server.devices().device("2025");
        // areaId, latitude and longitude are joined into one string; the coordinates are those of
        // the searched point, not of the phone.
        assertEquals("310106011 31.229622 121.453285", device.get("areaId").getAsString() + " "
                + device.get("latitude").getAsString() + " " + device.get("longitude").getAsString());
        // The detail refreshes its info rows after the save, so the wait is on the new values
        // rather than on the return alone.
        await(app, () -> infoRows(detail).containsAll(Arrays.asList("安装位置：书房",
                "所属区域：上海市市辖区静安区静安寺街道", "详细地址：南京西路1686号")));

        detail.findViewById(R.id.device_detail_map).performClick();
        // The detail's own map then names the new full address and centres on the saved latitude.
        await(app, () -> "上海市市辖区静安区静安寺街道南京西路1686号".equals(text(detail, R.id.map_location_tv)));
        MapStatus moved = ((MapView) detail.findViewById(R.id.map_view)).getMap().getMapStatus();
        assertEquals(31.229622, moved.target.latitude, 1e-6);
    }
}
