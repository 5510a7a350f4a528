// Stand-in for the Baidu search SDK's place data, which the real SDK asks its servers for: the
// small list in places.json (next to this class) that the geocoder, the suggestion search and
// BDLocation's address fields search in.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    private static List<Place> places;

    private Places() {
    }

    /** @return every place of the list, read once */
    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /** @return the place closest to point */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double distance = DistanceUtil.getDistance(point, place.location);
            if (distance < bestDistance) {
                best = place;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static List<Place> load() {
        try (InputStream in = Places.class.getResourceAsStream("places.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Place(o.getString("name"), o.getString("province"), o.getString("city"),
                        o.getString("district"), o.getString("street"), o.getString("streetNumber"),
                        new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
            }
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read places.json", e);
        }
    }

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final LatLng location;

        Place(String name, String province, String city, String district, String street,
              String streetNumber, LatLng location) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.location = location;
        }

        /** @return the postal address, e.g. 广东省广州市海珠区阅江西路222号; a municipality is named once */
        public String getAddress() {
            return (province.equals(city) ? "" : province) + city + district + street + streetNumber;
        }

        /** @return whether the place lies in city, given with or without its trailing 市 */
        public boolean isIn(String city) {
            return city != null && (this.city.equals(city) || this.city.equals(city + "市"));
        }
    }
}
