// Stand-in for the Baidu map SDK: the coordinate system of LatLng values. The stand-in's place
// list is in BD09LL.
package com.baidu.mapapi;

/**
 * Only BD09LL here; the Baidu SDK also offers GCJ02.
 */
public enum CoordType {
    BD09LL
}
