// Stand-in for the Baidu location SDK: receives LocationClient's results on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
