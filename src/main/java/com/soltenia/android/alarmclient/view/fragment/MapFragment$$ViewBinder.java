/*
 * Binds a MapFragment's widget fields and click handlers to its inflated layout. bind casts the
 * object to the fragment, looks up each widget by id in the given root view and stores it in the
 * matching field. It then routes taps on the update-address and navigation views to onClickBk. The
 * fragment's initView reads these fields, so they must be set before it runs.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class MapFragment$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object o,View view) {
        // The cast throws ClassCastException for any other object; t is final so the anonymous
        // listeners can capture it.
        final MapFragment t=(MapFragment) o;
        t.mMapView=(MapView) view.findViewById(R.id.map_view);
        t.deviceTypeTv=(TextView) view.findViewById(R.id.map_device_type);
        t.deviceLayout=(LinearLayout) view.findViewById(R.id.map_device_layout);
        t.locationTv=(TextView) view.findViewById(R.id.map_location_tv);
        t.alertLayout=(LinearLayout) view.findViewById(R.id.map_alert_layout);
        t.alertLocationTv=(TextView) view.findViewById(R.id.map_alert_location_tv);
        t.alertDistanceTv=(TextView) view.findViewById(R.id.map_alert_distance_tv);

        view.findViewById(R.id.map_update_address_tv).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.map_alert_navigation).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
    }
}
