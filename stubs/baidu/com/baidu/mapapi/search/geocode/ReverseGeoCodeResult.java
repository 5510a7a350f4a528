// Stand-in for the Baidu search SDK: the address of a point, taken from the nearest place of the
// stand-in's place list.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final AddressComponent addressDetail;
    private final String address;
    private final String sematicDescription;

    ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail, String address,
                         String sematicDescription) {
        this.location = location;
        this.addressDetail = addressDetail;
        this.address = address;
        this.sematicDescription = sematicDescription;
    }

    /** @return the point that was asked about */
    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** @return the postal address, e.g. 北京市东城区东长安街1号 */
    public String getAddress() {
        return address;
    }

    /** @return where the point lies from the nearest place, e.g. 天安门附近120米 */
    public String getSematicDescription() {
        return sematicDescription;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
