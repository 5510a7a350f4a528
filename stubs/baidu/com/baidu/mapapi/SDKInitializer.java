// Stand-in for the Baidu map SDK's initializer. The real one checks the app key and loads the
// native map engine; the stand-in has neither, and all its coordinates are BD09LL already, so
// both calls have nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
