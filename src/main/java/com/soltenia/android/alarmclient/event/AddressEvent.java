/*
 * Carries location data as a plain mutable holder. It has a Baidu map SDK location fix, a search
 * suggestion, a reverse-geocode result and a separate latitude and longitude pair. Nothing ties
 * the fields together: setting one leaves the others as they were, so a receiver has to check
 * which object fields are non-null.
 */
package com.soltenia.android.alarmclient.event;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

public class AddressEvent {

    private BDLocation bdLocation;
    private SuggestionResult.SuggestionInfo suggestionInfo;
    private ReverseGeoCodeResult reverseGeoCodeResult;
    /**
     * If never set, both default to 0.0, which cannot be told apart from a real position at
     * latitude 0, longitude 0.
     */
    private double lat,lng;

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    public SuggestionResult.SuggestionInfo getSuggestionInfo() {
        return suggestionInfo;
    }

    public void setSuggestionInfo(SuggestionResult.SuggestionInfo suggestionInfo) {
        this.suggestionInfo = suggestionInfo;
    }

    public ReverseGeoCodeResult getReverseGeoCodeResult() {
        return reverseGeoCodeResult;
    }

    public void setReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        this.reverseGeoCodeResult = reverseGeoCodeResult;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
