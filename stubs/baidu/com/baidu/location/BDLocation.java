// Stand-in for the Baidu location SDK: one result of LocationClient. A fix carries the device's
// position and, when the option asked for it, the address of the nearest place of the stand-in's
// place list; a failure carries 4.9E-324 coordinates, as the real SDK reports.
package com.baidu.location;

import com.baidu.mapapi.search.core.Places;

/**
 * Failure is known only by its coordinates here, unlike the Baidu SDK's BDLocation, which also
 * reports a result code through getLocType.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private Places.Place place;

    /** A failed result: no permission, or no provider has a fix. */
    BDLocation() {
        this(Double.MIN_VALUE, Double.MIN_VALUE);
    }

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Fills the address getters from place. */
    void setAddress(Places.Place place) {
        this.place = place;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return place == null ? null : place.province;
    }

    public String getCity() {
        return place == null ? null : place.city;
    }

    public String getDistrict() {
        return place == null ? null : place.district;
    }

    public String getStreet() {
        return place == null ? null : place.street;
    }

    public String getStreetNumber() {
        return place == null ? null : place.streetNumber;
    }
}
