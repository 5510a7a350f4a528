// Stand-in for the Baidu map SDK: the map model behind a MapView. It keeps the overlays, the
// camera (MapStatus) and the location layer; camera changes are reported to the status listener
// on the main thread after the call returns, as the real map does at the end of its animation.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    /** Zoom of a new map and of a MapStatus.Builder that sets none. */
    static final float DEFAULT_ZOOM = 12f;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), DEFAULT_ZOOM);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapStatusChangeListener statusListener;
    private boolean destroyed;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** The stand-in draws no tiles, so the normal map is its only type. */
    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.postInvalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.postInvalidate();
    }

    /**
     * @return the location layer's point, or null when the layer is off or has no data
     */
    MyLocationData getShownLocation() {
        return myLocationEnabled ? myLocationData : null;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        view.postInvalidate();
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
        view.postInvalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /**
     * Moves the camera at once; the listener then hears start (with the old status), change and
     * finish (with the new one) from the main thread.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus from = status;
        final MapStatus to = update.status;
        // The status is replaced before any listener call, so getMapStatus already gives the
        // target, while the Baidu map reports intermediate positions as it animates toward it.
        status = to;
        view.postInvalidate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusListener;
                if (destroyed || listener == null) {
                    return;
                }
                listener.onMapStatusChangeStart(from);
                listener.onMapStatusChangeStart(from, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                listener.onMapStatusChange(to);
                listener.onMapStatusChangeFinish(to);
            }
        });
    }

    /** Called by MapView.onDestroy: drops the overlays and reports nothing more. */
    void destroy() {
        destroyed = true;
        statusListener = null;
        overlays.clear();
    }

    public interface OnMapStatusChangeListener {
        /** Reason given when the app moved the camera through animateMapStatus. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
