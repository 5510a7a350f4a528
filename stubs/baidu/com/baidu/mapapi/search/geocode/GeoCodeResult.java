// Stand-in for the Baidu search SDK: the point found for an address, or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final LatLng location;

    GeoCodeResult(LatLng location) {
        this.location = location;
        if (location == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    /** @return the point found, or null when error is RESULT_NOT_FOUND */
    public LatLng getLocation() {
        return location;
    }
}
