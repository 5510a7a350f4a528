// Stand-in for the Baidu map SDK: the description of something to put on the map, turned into an
// Overlay by BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
