// Stand-in for the Baidu map SDK's map view. There are no tiles: it paints a plain background,
// the markers of its BaiduMap as red dots and the location layer as a blue dot, placed by a Web
// Mercator projection around the camera's centre at the camera's zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private static final int BACKGROUND = Color.rgb(0xF2, 0xEF, 0xE9);
    private static final int MARKER = Color.rgb(0xE5, 0x39, 0x35);
    private static final int MY_LOCATION = Color.rgb(0x1E, 0x88, 0xE5);

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing to pause: the stand-in has no render thread or tile loading. */
    public void onPause() {
    }

    /**
     * Empty here, unlike Baidu's MapView, whose onResume resumes the map's drawing.
     */
    public void onResume() {
    }

    public void onDestroy() {
        map.destroy();
    }

    /** The camera is not restored from a bundle by anyone, so nothing is saved. */
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        MapStatus status = map.getMapStatus();
        float density = getResources().getDisplayMetrics().density;
        double worldSize = 256 * density * Math.pow(2, status.zoom);
        double centreX = mercatorX(status.target) * worldSize;
        double centreY = mercatorY(status.target) * worldSize;
        paint.setColor(MARKER);
        for (Overlay overlay : map.overlays) {
            canvas.drawCircle((float) (mercatorX(overlay.position) * worldSize - centreX + getWidth() / 2f),
                    (float) (mercatorY(overlay.position) * worldSize - centreY + getHeight() / 2f),
                    6 * density, paint);
        }
        MyLocationData me = map.getShownLocation();
        if (me != null) {
            LatLng point = new LatLng(me.latitude, me.longitude);
            float x = (float) (mercatorX(point) * worldSize - centreX + getWidth() / 2f);
            float y = (float) (mercatorY(point) * worldSize - centreY + getHeight() / 2f);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 8 * density, paint);
            paint.setColor(MY_LOCATION);
            canvas.drawCircle(x, y, 6 * density, paint);
        }
    }

    /** @return the point's x on a world of width 1 */
    private static double mercatorX(LatLng point) {
        return point.longitude / 360 + 0.5;
    }

    /** @return the point's y on a world of height 1, north at 0 */
    private static double mercatorY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
