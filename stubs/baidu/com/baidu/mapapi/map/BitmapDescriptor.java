// Stand-in for the Baidu map SDK: a marker icon. The stand-in map draws markers as dots, so the
// bitmap is only kept.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
