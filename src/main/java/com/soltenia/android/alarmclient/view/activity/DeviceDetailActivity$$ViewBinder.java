/*
 * Wires a DeviceDetailActivity to its inflated layout. It finds the title view and the five tab
 * text views by id and stores the tabs in a list. It makes the back button and every tab call the
 * activity's onClickBk with the clicked view.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

import java.util.ArrayList;

public class DeviceDetailActivity$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object host, final View source) {
    final DeviceDetailActivity t = (DeviceDetailActivity) host;
    t.titleTv = (TextView) source.findViewById(R.id.title_bar_title);
    // The order here is info, map, picture, trace, attribute, giving indices 0 to 4. onClickBk and
    // changeFragment use the same indices, and initView later relabels index 2 with the picture
    // count.
    t.tabTvs = new ArrayList<>();
    t.tabTvs.add((TextView) source.findViewById(R.id.device_detail_info));
    t.tabTvs.add((TextView) source.findViewById(R.id.device_detail_map));
    t.tabTvs.add((TextView) source.findViewById(R.id.device_detail_picture));
    t.tabTvs.add((TextView) source.findViewById(R.id.device_detail_trace));
    t.tabTvs.add((TextView) source.findViewById(R.id.device_detail_attr));
    // The same handler serves all six clickable views, so its switch on view id decides between
    // going back and switching tabs.
    source.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.device_detail_info).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.device_detail_map).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.device_detail_picture).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.device_detail_trace).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.device_detail_attr).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
  }
}
