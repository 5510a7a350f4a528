// Stand-in for the Baidu map SDK: something placed on the map. The stand-in only has markers, so
// an overlay is a point with its icon, drawn by MapView as a dot.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Overlay {
    final LatLng position;
    final BitmapDescriptor icon;

    Overlay(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }
}
