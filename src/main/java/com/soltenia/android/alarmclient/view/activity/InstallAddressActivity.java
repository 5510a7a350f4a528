/*
 * Lets the user change a device's installation location: area, street address, place and
 * coordinates. initView registers with the event bus and reads the device id from the intent and
 * the token and user id from shared preferences. It then asks the presenter for preset configs and
 * for the device's current details, which showViewDeviceInfo writes into the form. Area and place
 * are chosen through two lazily built popups whose item clicks come back to onClickItem, while
 * coordinates arrive from an AddressEvent or a geocode result. The save button collects the
 * non-empty fields into a map; on success the screen posts an UpdateDeviceUserEvent and closes.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.AreaAdapter;
import com.soltenia.android.alarmclient.adapter.SceneAdapter;
import com.soltenia.android.alarmclient.entity.AddressBean;
import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.PreConfigBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.alarmclient.event.AddressEvent;
import com.soltenia.android.alarmclient.event.UpdateDeviceUserEvent;
import com.soltenia.android.alarmclient.model.InstallAddressModel;
import com.soltenia.android.alarmclient.presenter.InstallAddressPresenter;
import com.soltenia.android.alarmclient.utils.LocationHelper;
import com.soltenia.android.alarmclient.view.IInstallAddressView;
import com.soltenia.android.alarmclient.view.popupWindow.AreaPopupWindow;
import com.soltenia.android.alarmclient.view.popupWindow.ScenePopupWindow;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.MLog;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改安装位置
 */

public class InstallAddressActivity extends BaseActivity<IInstallAddressView, InstallAddressModel, InstallAddressPresenter>
        implements IInstallAddressView, BaseRecyclerAdapter.OnClickItemListener, OnGetGeoCoderResultListener, BasePopupWindow.OnClickBtnListener {

    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindView(R.id.install_address_tv)
    EditText addressEt;
    @BindView(R.id.install_address_lat_tv)
    TextView latTv;
    @BindView(R.id.install_address_lng_tv)
    TextView lngTv;
    @BindView(R.id.install_area_tv)
    TextView areaTv;
    @BindView(R.id.install_address_place_tv)
    TextView placeTv;

    /**
     * finalAreaId stays null until the area popup is walked to its last level, and it is only sent
     * when set.
     */
    private String token, userId, finalAreaId, deviceId;

    private SharePreferencesHelper sph;
    private LocationHelper locationHelper;

    // 弹窗
    private AreaPopupWindow popupArea;
    private ScenePopupWindow popupScene;

    private PreConfigEntity preConfigEntity;
    private PreConfigBean placeConfig;

    /**
     * Coordinates as loaded from the device details; they stay 0.0 when the device has none, and
     * they are what the map screen is opened with.
     */
    private double lat, lng;

    @Override
    public int layoutId() {
        return R.layout.activity_install_address;
    }

    @Override
    public InstallAddressPresenter initPresenter() {
        return new InstallAddressPresenter(IInstallAddressView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("修改安装位置");

        // Registered here and unregistered in onDestroy, so the AddressEvent subscriber only runs
        // while this screen exists.
        EventBus.getDefault().register(this);

        deviceId = getIntent().getStringExtra("device_id");
        MLog.mLog("deviceId = " + deviceId);

        sph = SharePreferencesHelper.getInstance(mContext);
        token = sph.getToken();
        userId = sph.getUserId();

        locationHelper = LocationHelper.getInstance(mContext);

        // The preset configs should arrive before the place popup is shown, because showScenePopup
        // passes preConfigEntity to it as it stands, even while it is still null.
        mPresenter.getPreConfigList(token);
        // 获取设备详情
        mPresenter.getDeviceInfo(token, deviceId);
    }

    @OnClick({R.id.title_bar_left_ib, R.id.install_address_place_layout, R.id.install_area_layout,
            R.id.install_address_btn, R.id.install_address_map})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_ib:
                onBackPressed();
                break;
            case R.id.install_address_place_layout:
                showScenePopup(ScenePopupWindow.SCENE_POPUP_STYLE_PLACE);
                break;
            case R.id.install_area_layout:
                // 显示地区选择弹窗
                showAreaPopup();
                // After showAreaPopup, popupArea is always set, so the check comes down to whether
                // the province list is empty. Only then are provinces fetched, with an empty
                // parent id, so reopening with provinces already loaded does not fetch them again.
                if (popupArea == null || popupArea.getList(AreaPopupWindow.RECYCLER_TYPE_PROVINCE).isEmpty())
                    mPresenter.getAreaList(token, "", AreaPopupWindow.RECYCLER_TYPE_PROVINCE);
                break;
            case R.id.install_address_btn: {
                // Each of the five form values is added only when it is non-empty after trimming;
                // for example, an untouched area row adds no areaId.
                HashMap<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(finalAreaId))
                    map.put("areaId", finalAreaId);

                String address = addressEt.getText().toString().trim();
                if (!TextUtils.isEmpty(address))
                    map.put("address", address);

                String place = placeTv.getText().toString().trim();
                if (!TextUtils.isEmpty(place))
                    map.put("placeId", place);

                // These locals shadow the lat and lng fields; here the values come from the text
                // views, which AddressEvent and geocode results also update.
                String lat = latTv.getText().toString().trim();
                if (!TextUtils.isEmpty(lat))
                    map.put("latitude", lat);

                String lng = lngTv.getText().toString().trim();
                if (!TextUtils.isEmpty(lng))
                    map.put("longitude", lng);

                // When at least one field is filled, token, userId and deviceId are added and the
                // update is sent; an all-empty form sends nothing and shows no feedback.
                if (map.size() > 0) {
                    map.put("token", token);
                    map.put("userId", userId);
                    map.put("deviceId", deviceId);
                    mPresenter.updateInstallPlace(map);
                }
                break;
            }
            case R.id.install_address_map:
                // The map screen gets the area text joined directly to the street text, plus the
                // lat and lng fields rather than the text views.
                startActivity(new Intent(mContext, MapActivity.class)
                        .putExtra("address", areaTv.getText().toString().trim() + addressEt.getText().toString().trim())
                        .putExtra("lat", lat)
                        .putExtra("lng", lng)
                );
                break;
        }
    }

    /**
     * 显示场景弹窗
     *
     * @param style 弹窗类型，安装场所为5
     */
    private void showScenePopup(int style) {
        // Built once and reused. The activity is both its button listener and its item listener,
        // so confirmations land in onClickBtn and list picks land in onClickItem.
        if (popupScene == null) {
            popupScene = new ScenePopupWindow(mContext);
            popupScene.setOnClickBtnListener(this);
            popupScene.setOnClickItemListener(this);
        }
        popupScene.setStyle(style, preConfigEntity);
        popupScene.showPopupWindow();
    }

    /**
     * 显示地区选择弹窗
     */
    private void showAreaPopup() {
        if (popupArea == null) {
            popupArea = new AreaPopupWindow(mContext);
            popupArea.setItemClickListener(this);
        }
        popupArea.showPopupWindow();
    }

    /**
     * Delivered on the main thread, so the text views can be set directly; only the labels change,
     * not the lat and lng fields.
     */
    @Subscribe(thread = ThreadMode.MAIN)
    public void onEvent(AddressEvent addressEvent) {
        latTv.setText(addressEvent.getLat() + "");
        lngTv.setText(addressEvent.getLng() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public void failedView(String msg, int code, boolean isCanConnect) {
        if (!TextUtils.isEmpty(msg)) showToast(msg);
    }

    // 弹窗列表点击事件
    @Override
    public void onClickItem(BaseRecyclerAdapter adapter, View view, int position, int key) {
        // Area clicks are multi-level: key is the level of the list that was clicked and position
        // is the row within it.
        if (adapter instanceof AreaAdapter) {
            // The row's bean is read before updateItem marks it. While key + 1 is below 4, the
            // next level's list is requested with this row's area id as parent: a pick at key 2
            // loads key 3, and a pick at key 3 ends the walk.
            AreaBean areaBean = popupArea.getArea(key, position);
            // 更新列表点击状态
            popupArea.updateItem(position, key);
            // 获取下一级
            if (key + 1 < 4) {
                // 获取下一级列表
                mPresenter.getAreaList(token, areaBean.getAreaId(), key + 1);
            } else {
                // 操作完成
                popupArea.dismiss();

                // Reached only from a last-level pick; the popup supplies the chosen id and the
                // full area text shown in the row.
                finalAreaId = popupArea.getFinalAreaId();
                areaTv.setText(popupArea.getAreaStr());
            }
        } else if (adapter instanceof SceneAdapter) {
            // 场景列表点击动作
            if (popupScene.getStyle() == ScenePopupWindow.SCENE_POPUP_STYLE_PLACE) {
                // Only the place style stores its pick; a click in any other style just closes the
                // popup.
                placeConfig = popupScene.getItemBean(position);
                placeTv.setText(placeConfig.getName());
            }
            popupScene.dismiss();
        }
    }

    // 所有预设配置回调
    @Override
    public void showViewPreConfigList(PreConfigEntity configList) {
        preConfigEntity = configList;
    }

    // 地址回调
    @Override
    public void showViewAreaList(ArrayList<AreaBean> list, int key) {
        // Area lists are requested only after showAreaPopup has created popupArea; the list goes
        // into the level given by key.
        popupArea.addAll(list, key, true);
    }

    // 修改安装地址成功回调
    @Override
    public void showViewUpdateInstallPlace(String msg) {
        // The event is filled from the form's current text, skipping unset fields, so other
        // subscribers receive the new address without a reload; finish runs only after the post.
        showToast(msg);
        // 更新地址，住址信息
        UpdateDeviceUserEvent event = new UpdateDeviceUserEvent();

        String address = areaTv.getText().toString().trim();
        if (!TextUtils.isEmpty(address)) event.setAddress(address);

        String street = addressEt.getText().toString().trim();
        if (!TextUtils.isEmpty(street)) event.setStreet(street);

        String lat = latTv.getText().toString().trim();
        // Coordinates go out as float, so a value such as 30.123456789 is narrowed to float
        // precision.
        if (!TextUtils.isEmpty(lat)) event.setLat(Float.parseFloat(lat));

        String lng = lngTv.getText().toString().trim();
        if (!TextUtils.isEmpty(lng)) event.setLng(Float.parseFloat(lng));

        EventBus.getDefault().post(event);

        finish();
    }

    // 获取到设备详情回调
    @Override
    public void showViewDeviceInfo(DeviceBean device) {
        AddressBean addressBean = device.getAreaList();
        areaTv.setText(addressBean.toString());

        addressEt.setText(device.getAddress());
        placeTv.setText(device.getPlaceName());

        // A device not yet placed has no coordinates to show.
        if (!TextUtils.isEmpty(device.getLatitude()) && !TextUtils.isEmpty(device.getLongitude())) {
            // Parsed into the fields as well as shown, so the map button opens at the device's
            // saved position.
            lat = Double.parseDouble(device.getLatitude());
            lng = Double.parseDouble(device.getLongitude());

            latTv.setText(lat + "");
            lngTv.setText(lng + "");
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Only a non-null, error-free result updates the labels; the search is torn down in every
        // case.
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            LatLng latLng = geoCodeResult.getLocation();
            latTv.setText(latLng.latitude + "");
            lngTv.setText(latLng.longitude + "");
        }
        locationHelper.destroySearch();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void onClickBtn(BasePopupWindow basePopupWindow, View view) {
        // Only the scene popup's sure button acts: it hides the keyboard and takes the typed text
        // as the place.
        if (basePopupWindow instanceof ScenePopupWindow) {
            if (view.getId() == R.id.popup_scene_sure) {
                PhoneUtil.hideKeyboard(mContext);
                placeTv.setText(popupScene.getInputScene());
            }
        }
    }
}
