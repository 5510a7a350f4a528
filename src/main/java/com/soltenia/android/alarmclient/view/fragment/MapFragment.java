/*
 * Shows a map in one of two modes, chosen by the fragment_type argument. In device mode it asks
 * the presenter for device info, and showViewDeviceInfo fills the labels and marks the device's
 * stored coordinates. In alert mode it reads an address and coordinates from the arguments, marks
 * them and starts locating the user. MapLocationListener writes the user's position and street
 * into package-visible fields that onClickBk later uses to launch navigation. onEvent moves the
 * marker when an UpdateDeviceUserEvent arrives, and the lifecycle overrides forward pause, resume
 * and destroy to the map view.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.event.UpdateDeviceUserEvent;
import com.soltenia.android.alarmclient.model.MapModel;
import com.soltenia.android.alarmclient.presenter.MapPresenter;
import com.soltenia.android.alarmclient.utils.LocationHelper;
import com.soltenia.android.alarmclient.view.IMapView;
import com.soltenia.android.alarmclient.view.activity.InstallAddressActivity;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.annotation.PermissionCheck;
import com.soltenia.android.common.BaseFragment;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;
import com.soltenia.android.zxinglibrary.utils.Constants;

/**
 * Map界面，用以提供地图相关功能。<br/>
 * 包含一个{@link MapView}对象，用以展示设备安装位置或报警位置。
 */
public class MapFragment extends BaseFragment<IMapView, MapModel, MapPresenter> implements OnGetSuggestionResultListener, IMapView {
    /**
     * 地图控件
     */
    @BindView(R.id.map_view)
    MapView mMapView;
    /**
     * Map controller taken from mMapView in initView; every overlay, camera move and my-location
     * setting goes through it.
     */
    private BaiduMap mBaiduMap;
    /**
     * 地址输入Tips联想（一般不显示）
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * 帮助获取当前位置的类
     */
    LocationHelper mLocationHelper;
    /**
     * 标志当前页面需要展现哪一种业务
     * <ul>
     * <ol>0:设备详情</ol>
     * <ol>1:报警位置及导航</ol>
     * </ul>
     */
    private int fragmentType;
    /**
     * 设备类型labels
     */
    @BindView(R.id.map_device_type)
    TextView deviceTypeTv;
    /**
     * 设备定位labels
     */
    @BindView(R.id.map_location_tv)
    TextView locationTv;
    /**
     * 报警位置labels
     */
    @BindView(R.id.map_alert_location_tv)
    TextView alertLocationTv;
    /**
     * 设备距离labels
     */
    @BindView(R.id.map_alert_distance_tv)
    TextView alertDistanceTv;
    /**
     * 设备详情展示区
     */
    @BindView(R.id.map_device_layout)
    LinearLayout deviceLayout;
    private SuggestionResult.SuggestionInfo suggestionInfo;
    /**
     * 报警位置展示区
     */
    @BindView(R.id.map_alert_layout)
    LinearLayout alertLayout;
    private SharePreferencesHelper sph;
    private String token;
    /**
     * 目标位置纬度
     */
    double lat;
    /**
     * 目标位置经度
     */
    double lng;
    /**
     * 用户当前经纬度
     */
    double mLng;
    /**
     * Set by MapLocationListener; both stay 0 until a fix arrives, and onClickBk treats that as no
     * position yet.
     */
    double mLat;
    /**
     * 用户当前所在街道及门牌号
     */
    String mStreet;
    /**
     * 目标位置地址描述
     */
    private String address;
    /**
     * 目标位置详细地址描述
     */
    private String street = "";
    /**
     * 更新安装位置时候，需要设备的id
     */
    private String deviceId;

    /**
     * 加载map相关fragment
     *
     * @return {@link MapFragment}
     */
    public static MapFragment newInstance(int type, Bundle params) {
        // Stores the type and params under fragment_type and address_info, the keys initView reads
        // back. For alert mode params carries address_info, lat and lng; for device mode it
        // carries device_id.
        Bundle args = new Bundle();
        args.putInt("fragment_type", type);
        args.putBundle("address_info", params);
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MapPresenter initPresenter() {
        return new MapPresenter(IMapView.class, this);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Registering here lets onEvent receive UpdateDeviceUserEvent while the view lives;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // mMapView was filled by the view binder; mBaiduMap must be set before initMap or
        // addMarker use it.
        mBaiduMap = mMapView.getMap();
        fragmentType = arguments.getInt("fragment_type", 0);
        sph = SharePreferencesHelper.getInstance(mContext);
        token = sph.getToken();
        // In device mode the map is not set up yet: showViewDeviceInfo calls initMap(false) once
        // the presenter returns the device.
        if (fragmentType == Constants.FRAGMENT_TYPE_DEVICE_MAP) {
            showView(deviceLayout);
            hideView(alertLayout);
            Bundle addressInfo = arguments.getBundle("address_info");
            deviceId = addressInfo.getString("device_id");
            mPresenter.getDeviceInfo(token, deviceId);
        } else if (Constants.FRAGMENT_TYPE_ALERT_MAP == fragmentType) {
            hideView(deviceLayout);
            showView(alertLayout);
            Bundle bundle = arguments.getBundle("address_info");
            address = bundle.getString("address_info");
            // Missing coordinates default to 0, which initMap treats as no target, so no marker is
            // drawn.
            lat = bundle.getDouble("lat", 0);
            lng = bundle.getDouble("lng", 0);
            alertLocationTv.setText(address);
            // true starts locating the user so the distance label and the navigation start point
            // can be filled.
            initMap(true);
        }
    }

    @OnClick({R.id.map_update_address_tv, R.id.map_alert_navigation})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.map_update_address_tv:
                // Passes deviceId so the address screen knows which device to update; deviceId is
                // only set in device mode.
                startActivity(new Intent(mContext, InstallAddressActivity.class).putExtra("device_id", deviceId));
                break;
            case R.id.map_alert_navigation:
                // Navigation starts only after MapLocationListener has stored a position above 0
                // on both axes; before the first fix the tap is ignored.
                if (mLat > 0 && mLng > 0) {//当前位置存在
                    // mLocationHelper exists here because initMap ran in alert mode. The route
                    // runs from the user's position and street to the target coordinates and
                    // address.
                    mLocationHelper.lunchForMapApp(mContext, 1, new LatLng(mLat, mLng), new LatLng(lat, lng), mStreet, address);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化地图，按需开始定位，并标注目标位置
     */
    private void initMap(boolean isWithPosition) {
        // Called from initView in alert mode and from showViewDeviceInfo in device mode; each call
        // builds a new SuggestionSearch and fetches the LocationHelper.
        mBaiduMap.setMyLocationEnabled(true);
        mLocationHelper = LocationHelper.getInstance(mContext);
        /**
         * 地址搜索
         */
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        if (isWithPosition) {
            startLocation();
        }
        // Coordinates at 0 or below count as missing; for example lat 31.2, lng 121.5 adds a
        // marker and moves the camera to it at zoom 14.
        if (lat > 0 && lng > 0) {
            addMarker(lat, lng);
        }
    }

    /**
     * 检查定位相关权限后开始定位
     */
    @PermissionCheck(permissions = Manifest.permission.ACCESS_COARSE_LOCATION, requestCode = 3)
    private void startLocation() {
        // onRequestPermissionsResult calls this again when request code 3, the code in the
        // annotation, is granted.
        mLocationHelper.startLocation(new MapLocationListener(this));
    }

    /**
     * 展示当前位置
     *
     * @param bdLocation 当前位置信息
     */
    private void navigateTo(BDLocation bdLocation) {
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(bdLocation.getLatitude());
        builder.longitude(bdLocation.getLongitude());
        MyLocationData locationData = builder.build();
        mBaiduMap.setMyLocationData(locationData);
        MapStatus mapStatus = new MapStatus.Builder().target(ll).zoom(14.0f).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(mapStatusUpdate);

    }


    /**
     * @param lat 标注位置纬度
     * @param lng 标注位置经度
     */
    private void addMarker(double lat, double lng) {
        // Draws the my_location drawable at the point and animates the camera there at zoom 14.
        // Older markers are not removed, so onEvent clears the map before calling this.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.my_location);
        LatLng ll = new LatLng(lat, lng);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        OverlayOptions overlayOptions = new MarkerOptions()
                .position(ll).icon(bitmapDescriptor);
        mBaiduMap.addOverlay(overlayOptions);
        MapStatus mapStatus = new MapStatus.Builder().target(ll).zoom(14.0f).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }


    /**
     * 更新设备安装位置
     *
     * @param event 更新设备安装位置事件
     */
    @Subscribe(thread = ThreadMode.MAIN)
    public void onEvent(UpdateDeviceUserEvent event) {
        // The event carries floats; a value of 0 or below keeps the current coordinate, so an
        // update changes only what it supplies. Clearing the map then drops the old marker before
        // the new one is drawn.
        float newLat = event.getLat();
        float newLng = event.getLng();
        lat = newLat > 0 ? newLat : lat;
        lng = newLng > 0 ? newLng : lng;
        mBaiduMap.clear();
        addMarker(lat, lng);
        String newAddress = event.getAddress();
        // A null or empty address or street also keeps the old text; the label shows both joined
        // with no separator.
        address = TextUtils.isEmpty(newAddress) ? address : newAddress;
        String newStreet = event.getStreet();
        street = TextUtils.isEmpty(newStreet) ? street : newStreet;
        locationTv.setText(address + street);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3:
                // Retries location only if the first result is granted; a denial or an empty
                // result array leaves location off.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // The suggestions themselves are never read. A non-empty result only destroys the search,
        // and a null result leaves it alive.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        mSuggestionSearch.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause and resume to the map view, as the map SDK requires.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroyView() {
        // The map and the address search are destroyed and the EventBus subscription removed
        // before the parent tears down the view.
        mMapView.onDestroy();
        // mSuggestionSearch is null when initMap never ran, for example in device mode before any
        // device response.
        if (mSuggestionSearch != null) mSuggestionSearch.destroy();
        EventBus.getDefault().unRegister(this);
        super.onDestroyView();
    }

    @Override
    public void failedView(String errorMsg, int errorCode, boolean refresh) {

    }

    @Override
    public void showViewDeviceInfo(DeviceBean deviceBean) {
        // Called with the presenter's device. The area list's toString becomes the address prefix
        // and addressText becomes the street.
        deviceTypeTv.setText("设备类型：" + deviceBean.getTypeName());
        address = deviceBean.getAreaList().toString();
        street = deviceBean.getAddressText();
        locationTv.setText(address + street);
        // parseDouble throws NumberFormatException on non-numeric text and NullPointerException on
        // null; a parsed 0 leaves the map without a marker.
        lat = Double.parseDouble(deviceBean.getLatitude());
        lng = Double.parseDouble(deviceBean.getLongitude());
        // false skips locating the user, because device mode shows only the device position.
        initMap(false);
    }


}
