/*
 * Singleton wrapping the Baidu location and geocoding APIs. startLocation runs a high-accuracy
 * LocationClient in bd09ll coordinates, and address2LatLng geocodes a city and address to the
 * given listener. lunchForMapApp passes a route to an installed map app: it tries the
 * com.baidu.BaiduMap package first and com.autonavi.minimap second, and otherwise shows a toast.
 */
package com.soltenia.android.alarmclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.soltenia.android.common.utils.PhoneUtil;

import java.net.URISyntaxException;

public class LocationHelper {
    /**
     * Holds the context passed to the first getInstance call; contexts from later calls are
     * ignored.
     */
    private static LocationHelper mHelper;
    private Context mContext;
    private LocationClient mClient;
    private GeoCoder mSearch;

    private LocationHelper(Context context) {
        mContext = context;
    }

    /**
     * Both null checks run inside the same lock, so every call takes the lock.
     */
    public static LocationHelper getInstance(Context context) {
        synchronized (LocationHelper.class) {
            if (mHelper == null) {
                synchronized (LocationHelper.class) {
                    if (mHelper == null) {
                        mHelper = new LocationHelper(context);
                    }
                }
            }
        }

        return mHelper;
    }

    /**
     * Each call stops the previous client and builds a new one, so stopLocation reaches the one
     * that runs.
     */
    public void startLocation(BDAbstractLocationListener listener) {
        stopLocation();
        mClient = new LocationClient(mContext);
        mClient.registerLocationListener(listener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms, and each result goes to the listener until stopLocation.
        option.setScanSpan(1000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);

        option.setIsNeedAddress(true);

        mClient.setLocOption(option);

        mClient.start();
    }

    public void stopLocation() {
        if (mClient != null) {
            mClient.stop();
            mClient = null;
        }
    }

    /**
     * type selects the travel mode: 0 is transit, 1 is driving, 2 is walking.
     */
    public void lunchForMapApp(Activity context, int type, LatLng currentLatLng, LatLng targetLatLng, String currentAddress, String targetAddress) {
        if (PhoneUtil.isPkgInstalled(context, "com.baidu.BaiduMap")) {
            String mapType = null;
            // For any other type mapType stays null, and the string concatenation writes
            // "mode=null".
            if (type == 0) {
                mapType = "transit";
            } else if (type == 1) {
                mapType = "driving";
            } else if (type == 2) {
                mapType = "walking";
            }

            double currentLat = currentLatLng.latitude;
            double currentLng = currentLatLng.longitude;

            // Example: current position 30.5, 114.3 gives "origin=latlng:30.5,114.3|name:" plus
            // the encoded address. The destination here is the encoded address text, while the
            // second branch uses targetLatLng's coordinates.
            String intent_url = "intent://map/direction?origin=latlng:" + currentLat + "," + currentLng + "|name:"
                    + Uri.encode(currentAddress) + "&destination=" + Uri.encode(targetAddress) + "&mode=" + mapType + "&src=fayuan#Intent;scheme=bdapp;package=com" +
                    ".baidu.BaiduMap;end";
            try {
                // parseUri turns the intent: URI into an Intent aimed at the package. On a
                // URISyntaxException the stack trace is printed and nothing is launched.
                Intent intent = Intent.parseUri(intent_url, 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (PhoneUtil.isPkgInstalled(context, "com.autonavi.minimap")) {
            String mapType = null;
            if (type == 0) {
                // Here the mode is a ready-made query fragment, appended as the last part of the
                // URI.
                mapType = "&t=0";
            } else if (type == 1) {
                mapType = "&t=1";
            } else if (type == 2) {
                mapType = "&t=2";
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            double currentLat = currentLatLng.latitude;
            double currentLng = currentLatLng.longitude;
            double targetLat = targetLatLng.latitude;
            double targetLng = targetLatLng.longitude;

            intent.setData(Uri.parse("androidamap://route?sourceApplication=softname&slat=" + currentLat + "&slon="
                    + currentLng + "&dlat=" + targetLat + "&dlon=" + targetLng + "&dname=" + Uri.encode(targetAddress) + "&dev=0&m=1" + mapType));
            context.startActivity(intent);
        } else {
            // Shown when neither map package is installed.
            Toast.makeText(context, "请安装百度地图或则高德地图后再次操作！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps type to a mode in the same way as lunchForMapApp, then launches a direction URI whose
     * origin and destination are written into the string.
     */
    private void DaoHang(Activity activity, int type, String latitude, String longitude, String address) {
        String mapType = null;
        if (type == 0) {
            mapType = "transit";
        } else if (type == 1) {
            mapType = "driving";
        } else if (type == 2) {
            mapType = "walking";
        }
        Intent intent = null;
        try {
            intent = Intent.getIntent("intent://map/direction?origin=latlng:39.915291,116.403857|name:你家，他家&destination=百度大厦&mode=" + mapType + "&src=fayuan#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
    }

    /**
     * Each call destroys the previous GeoCoder and creates a new one for destroySearch to release.
     */
    public void address2LatLng(String city, String address, OnGetGeoCoderResultListener listener) {
        if (mSearch != null) mSearch.destroy();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);

        mSearch.geocode(new GeoCodeOption().city(city).address(address));
    }

    public void destroySearch() {
        // Requires address2LatLng to have run first, since mSearch is set only there.
        mSearch.destroy();
    }
}
