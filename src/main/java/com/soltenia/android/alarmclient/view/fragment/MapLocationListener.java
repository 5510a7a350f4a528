/*
 * Handles a location fix for MapFragment. It stores the user's coordinates and street in the
 * fragment's fields for navigation, then shows the distance to the target together with the full
 * address. Location stops after the first fix.
 */
package com.soltenia.android.alarmclient.view.fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/***
 * 定位监听
 */
class MapLocationListener extends BDAbstractLocationListener {
    private final MapFragment fragment;

    MapLocationListener(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        fragment.mLat = bdLocation.getLatitude();
        fragment.mLng = bdLocation.getLongitude();
        StringBuilder sb = new StringBuilder();
        sb.append(bdLocation.getStreet());
        sb.append(bdLocation.getStreetNumber());
        fragment.mStreet = sb.toString();
        /**
         * 计算设备距离我当前位置
         */
        double distance = DistanceUtil.getDistance(new LatLng(fragment.lat, fragment.lng), new LatLng(fragment.mLat, fragment.mLng));

        fragment.alertDistanceTv.setText("距您" + String.format("%.2f", distance / 1000d) + "公里 | "
                + bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict() + fragment.mStreet);
        fragment.mLocationHelper.stopLocation();
    }
}
