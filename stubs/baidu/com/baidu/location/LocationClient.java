// Stand-in for the Baidu location SDK's client. start() asks Android's LocationManager for the
// last known position (GPS when the option opens it, then network) and hands a BDLocation to the
// listeners on the main thread; with a scan span above 0 it does so again every span until
// stop(). A missing permission or no fix gives a failed BDLocation instead.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // A listener may have called stop().
            if (started && option.scanSpan > 0) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(deliver);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliver);
    }

    /**
     * Reads only Android's last known positions and never starts a fresh fix, unlike the Baidu
     * SDK, which locates actively.
     */
    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (option.openGps) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return new BDLocation();
        }
        if (fix == null) {
            return new BDLocation();
        }
        // Coordinates are passed on as Android reports them, without conversion to the option's
        // coordinate type, whereas the Baidu SDK returns them in the type set by setCoorType.
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
        if (option.isNeedAddress) {
            location.setAddress(Places.nearest(new LatLng(fix.getLatitude(), fix.getLongitude())));
        }
        return location;
    }
}
