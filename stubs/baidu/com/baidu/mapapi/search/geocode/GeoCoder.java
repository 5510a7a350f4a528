// Stand-in for the Baidu search SDK's geocoder. It searches the stand-in's place list instead of
// Baidu's servers: geocode finds the place of the city whose name or address matches the query,
// reverseGeoCode describes a point by its nearest place. Results reach the listener on the main
// thread after the call returns, and not at all once destroyed.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first place of option's city whose name is in the query or whose name or address
     * contains it. Spaces in the query are ignored.
     */
    public void geocode(GeoCodeOption option) {
        String query = option.address == null ? "" : option.address.replaceAll("\\s", "");
        LatLng found = null;
        for (Places.Place place : Places.all()) {
            if (!query.isEmpty() && place.isIn(option.city) && (query.contains(place.name)
                    || place.name.contains(query) || place.getAddress().contains(query)
                    || query.contains(place.street + place.streetNumber))) {
                found = place.location;
                break;
            }
        }
        final GeoCodeResult result = new GeoCodeResult(found);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        Places.Place place = Places.nearest(option.location);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = place.province;
        detail.city = place.city;
        detail.district = place.district;
        detail.street = place.street;
        detail.streetNumber = place.streetNumber;
        long metres = Math.round(DistanceUtil.getDistance(option.location, place.location));
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, detail,
                place.getAddress(), place.name + "附近" + metres + "米");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
