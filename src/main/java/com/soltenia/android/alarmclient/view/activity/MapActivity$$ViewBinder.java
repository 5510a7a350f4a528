/*
 * Binds MapActivity's views for the map screen. It casts the target to MapActivity and fills five
 * widget fields by looking up their ids in source. It then attaches click listeners to five views,
 * and each listener forwards to onClickBk, which tells them apart by view id. The
 * title_bar_right_tv view is both stored in a field and given a click listener.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class MapActivity$$ViewBinder implements IButterKnife {
  @Override
  public void bind(final Object target, View source) {
    final MapActivity activity = (MapActivity) target;
    activity.titleTv = (android.widget.TextView) source.findViewById( R.id.title_bar_title );
    activity.titleRightTv = (android.widget.TextView) source.findViewById( R.id.title_bar_right_tv );
    activity.mMapView = (com.baidu.mapapi.map.MapView) source.findViewById( R.id.map_view );
    activity.locationTv = (android.widget.TextView) source.findViewById( R.id.map_location_tv );
    activity.deviceLocationTv = (android.widget.TextView) source.findViewById( R.id.map_device_location_tv );
    // findViewById returns null for an id that is not in source, so setOnClickListener would throw
    // here. Every id must therefore exist in the bound layout, and onClickBk's switch must list it
    // to react.
    source.findViewById( R.id.title_bar_left_ib ).setOnClickListener( new BOnClickListener() {
      @Override
      public void click(android.view.View p0) {
        activity.onClickBk( p0 );
      }
    } );
    source.findViewById( R.id.map_search_layout ).setOnClickListener( new BOnClickListener() {
      @Override
      public void click(android.view.View p0) {
        activity.onClickBk( p0 );
      }
    } );
    source.findViewById( R.id.title_bar_right_tv ).setOnClickListener( new BOnClickListener() {
      @Override
      public void click(android.view.View p0) {
        activity.onClickBk( p0 );
      }
    } );
    source.findViewById( R.id.map_device_location_tv ).setOnClickListener( new BOnClickListener() {
      @Override
      public void click(android.view.View p0) {
        activity.onClickBk( p0 );
      }
    } );
    source.findViewById( R.id.map_my_location_iv ).setOnClickListener( new BOnClickListener() {
      @Override
      public void click(android.view.View p0) {
        activity.onClickBk( p0 );
      }
    } );
  }
}
