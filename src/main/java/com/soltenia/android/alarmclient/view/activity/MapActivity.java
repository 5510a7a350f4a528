/*
 * Lets the user pick a point on a map and return its coordinates. initView reads the device's lat,
 * lng and address from the intent, sets up the map, suggestion search and geocoder, and starts a
 * one-shot location fix. That fix either marks the device or centers the map on the phone. Each
 * finished map movement reverse geocodes the new center, and the result updates the label, the
 * search city and mLat/mLng. The confirm button posts mLat/mLng in an AddressEvent and finishes,
 * and the lifecycle calls are forwarded to the MapView.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.event.AddressEvent;
import com.soltenia.android.alarmclient.utils.LocationHelper;
import com.soltenia.android.alarmclient.view.popupWindow.AddressPopupWindow;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.annotation.PermissionCheck;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.ioclibrary.EventBus;

/**
 * [地图Activity]
 *
 */
public class MapActivity extends BaseActivity implements BasePopupWindow.OnClickBtnListener,
        BaseRecyclerAdapter.OnClickItemListener, OnGetSuggestionResultListener, BaiduMap.OnMapStatusChangeListener,
        OnGetGeoCoderResultListener {

    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindView(R.id.title_bar_right_tv)
    TextView titleRightTv;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.map_location_tv)
    TextView locationTv;
    @BindView(R.id.map_device_location_tv)
    TextView deviceLocationTv;

    /**
     * Written by the location fix and by each successful reverse geocode, so they follow the last
     * center that was resolved. They are read only when confirming, and are 0 if neither has
     * arrived yet.
     */
    double mLat, mLng;//传递回去的经纬度
    private BaiduMap mBaiduMap;
    LocationHelper mLocationHelper;
    private SuggestionSearch mSuggestionSearch;
    private AddressPopupWindow popupAddress;//地址搜索
    private SuggestionResult.SuggestionInfo suggestionInfo;
    /**
     * Last phone fix, null until the first location callback. The locate button recenters on it
     * when it is set and otherwise asks for a new fix.
     */
    BDLocation bdLocation;
    /**
     * Device coordinates from the intent, 0 when the extra is absent; both zero means there is no
     * device position to show.
     */
    double lat, lng;
    /**
     * Only reverse geocode results fill this, so it is null until the first result arrives. The
     * suggestion search is limited to this city once it is known.
     */
    private String city;//城市
    private GeoCoder mGeoCoder;
    private ReverseGeoCodeResult reverseGeoCodeResult;

    @Nullable
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("设备地图");
        showView(titleRightTv);
        titleRightTv.setText("确定");
        Intent intent = getIntent();
        lat = intent.getDoubleExtra("lat", 0);
        lng = intent.getDoubleExtra("lng", 0);
        String address = intent.getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            locationTv.setText(address);
        }
        // Only both zero hides the button. With one zero, for example lat 0 and lng 116.4, the
        // button stays visible, but moveMap ignores the point because it needs both values to be
        // non-zero.
        if (lat == 0 && lng == 0) {
            hideView(deviceLocationTv);
        }
        mBaiduMap = mMapView.getMap();
        // mBaiduMap must be assigned first, because initMap registers listeners on it.
        initMap(lat, lng);
    }

    @OnClick({R.id.title_bar_left_ib, R.id.map_search_layout, R.id.map_device_location_tv, R.id.map_my_location_iv,
            R.id.title_bar_right_tv})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_ib://返回
                onBackPressed();
                break;
            case R.id.map_search_layout://地址搜索
                showPopupAddress();
                break;
            case R.id.title_bar_right_tv://确定
                // Confirm sends whatever mLat/mLng hold now, which is still the phone fix if no
                // reverse geocode has succeeded yet. The event goes through the default EventBus,
                // and the screen then closes.
                AddressEvent event = new AddressEvent();
                event.setLat(mLat);
                event.setLng(mLng);
                EventBus.getDefault().post(event);
                finish();
                break;
            case R.id.map_device_location_tv://设备地址
                moveMap(lat, lng);
                break;
            case R.id.map_my_location_iv://定位
                if (bdLocation != null) {
                    moveMap(bdLocation.getLatitude(), bdLocation.getLongitude());
                } else {
                    //没有定位成功则申请权限和定位
                    startLocation();
                }
                break;
        }
    }

    /**
     * 检查定位权限后开始定位
     */
    @PermissionCheck(permissions = Manifest.permission.ACCESS_COARSE_LOCATION, requestCode = 3)
    private void startLocation() {
        // The callback runs after this method returns, so the fields it sets are not ready when
        // startLocation exits.
        mLocationHelper.startLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                MapActivity.this.bdLocation = bdLocation;
                mLat = bdLocation.getLatitude();
                mLng = bdLocation.getLongitude();
                // With device coordinates the device is marked and the map animates there;
                // otherwise the map centers on the phone. Either way the finished movement reaches
                // onMapStatusChangeFinish, whose reverse geocode can overwrite the phone
                // coordinates just stored.
                if (lat != 0 && lng != 0) {
                    addMarker(lat, lng);
                } else {
                    navigateTo(bdLocation);
                }
                // Stopping inside the callback makes each startLocation call yield a single fix.
                mLocationHelper.stopLocation();
            }
        });
    }

    private void initMap(double lat, double lng) {
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocationHelper = LocationHelper.getInstance(mContext);
        // The search and the geocoder are created before startLocation, so a map movement caused
        // by the fix already has a geocoder to resolve it.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mGeoCoder = GeoCoder.newInstance();//地址解析
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        startLocation();
    }

    /**
     * 添加标记。
     */
    final void addMarker(double lat, double lng) {
        // Each call decodes the drawable and adds a new marker overlay, then animates the camera
        // to the point at zoom 14, the same level that moveMap and navigateTo use.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.my_location);
        LatLng latLng = new LatLng(lat, lng);
        OverlayOptions markerOverlayOptions = new MarkerOptions()
                .position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        mBaiduMap.addOverlay(markerOverlayOptions);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng)
                .zoom(14f).build());
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * 移动到某个位置
     */
    private void moveMap(double lat, double lng) {
        // If either coordinate is 0 nothing happens, so an unset device position leaves the camera
        // where it is.
        if (lat != 0 && lng != 0) {
            LatLng latLng = new LatLng(lat, lng);
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng)
                    .zoom(14f).build());
            mBaiduMap.animateMapStatus(update);
        }
    }

    /**
     * 将搜索到的值设置地图中心，更新搜索到的位置
     *
     * @param bdLocation 定位信息
     */
    final void navigateTo(BDLocation bdLocation) {
        // setMyLocationData feeds the location layer enabled in initMap so that it draws the
        // phone's position, and the camera then animates there.
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        //获取当前的经纬度
        LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        // 地图的设置  构造定位数据
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(bdLocation.getLatitude());
        builder.longitude(bdLocation.getLongitude());
        //获取到定位数据
        MyLocationData myLocationData = builder.build();
        //把定位到的数据设置给mbaiduMap
        mBaiduMap.setMyLocationData(myLocationData);
        //构造这个地图的状态
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng)
                .zoom(14f).build());
        //定义一个动画 让地图的显示从一个状态到另外一个状态
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 显示地址搜索
     */
    private void showPopupAddress() {
        // The popup is created once and reused, with this activity as both its button and its item
        // listener. Each opening prefills the search with the current label text.
        if (popupAddress == null) {
            popupAddress = new AddressPopupWindow(mContext);
            popupAddress.setOnClickBtnListener(this);
            popupAddress.setOnItemClickListener(this);
        }
        popupAddress.setAddress(locationTv.getText().toString().trim());
        popupAddress.showPopupWindow();
    }

    //popup item click
    @Override
    public void onClickItem(BaseRecyclerAdapter adapter, View view, int groupPosition, int childPosition) {
        switch (view.getId()) {
            case R.id.item_address_layout://item
                // groupPosition indexes the list last passed to updateRecycler, which
                // onGetSuggestionResult fills with SuggestionInfo objects; that is why the cast
                // holds.
                suggestionInfo = (SuggestionResult.SuggestionInfo) popupAddress.getAddresses().get(groupPosition);
                // A suggestion without coordinates has no point to move to.
                if (suggestionInfo.pt == null) return;
                // The label joins city, district and keyword with no separators. Once the move
                // finishes, the reverse geocode result replaces it.
                locationTv.setText(suggestionInfo.getCity() + suggestionInfo.getDistrict() + suggestionInfo.getKey());
                moveMap(suggestionInfo.pt.latitude, suggestionInfo.pt.longitude);
                popupAddress.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Search and geocoder are null-checked but mLocationHelper is not, so this relies on
        // initView having run initMap. mMapView.onDestroy runs before super.onDestroy.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mLocationHelper.stopLocation();
        mBaiduMap = null;
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is given each of these lifecycle calls so that its state follows the
        // activity's.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // Requests come only from the popup's search button, so popupAddress already exists here.
        // A null result or a null list leaves the popup unchanged.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        popupAddress.updateRecycler(res.getAllSuggestions(), true);
    }

    @Override
    public void onClickBtn(BasePopupWindow popup, View v) {
        switch (v.getId()) {
            case R.id.popup_address_dismiss_view://消失
                popup.dismiss();
                break;
            case R.id.popup_address_search://搜索
                String content = popupAddress.getSearchContent();
                // A blank search is ignored. The request is restricted to city, which comes from
                // the last reverse geocode; before one arrives it searches the whole country.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().citylimit(city != null)
                        .city(city != null ? city : "全国").keyword(content));
                // The keyboard is hidden once the request is sent; suggestions arrive later in
                // onGetSuggestionResult.
                PhoneUtil.hideKeyboard(mContext);
                break;
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Runs for each finished movement, whether the user panned or the map was animated. Each
        // one sends an asynchronous reverse geocode whose answer lands in
        // onGetReverseGeoCodeResult.
        LatLng ptCenter = mapStatus.target;
        // 反Geo搜索
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A failed search changes nothing. A null location leaves mLat/mLng unchanged, but city
        // and the label are replaced regardless.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        LatLng ptCenter = reverseGeoCodeResult.getLocation();
        if (ptCenter != null) {
            mLat = ptCenter.latitude;
            mLng = ptCenter.longitude;
        }
        // This city is what limits the next suggestion search in onClickBtn.
        city = reverseGeoCodeResult.getAddressDetail().city;
        // The label shows the address followed by its semantic description in parentheses.
        locationTv.setText(reverseGeoCodeResult.getAddress() + "(" + reverseGeoCodeResult
                .getSematicDescription() + ")");
        this.reverseGeoCodeResult = reverseGeoCodeResult;
    }
}
