/*
 * Wires an AlertDetailActivity to its inflated layout. It looks up the title view and the three
 * tab text views by id. It then makes the back button and every tab forward its click to the
 * activity's onClickBk, which tells them apart by view id.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

import java.util.ArrayList;

public class AlertDetailActivity$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object host, final View source) {
    final AlertDetailActivity t = (AlertDetailActivity) host;
    t.titleTv = (TextView) source.findViewById(R.id.title_bar_title);
    // Tabs are added in the order detail, map, attribute. changeFragment treats a tab's list index
    // as the index of its fragment, so this order must match.
    t.tabTvs = new ArrayList<>();
    t.tabTvs.add((TextView) source.findViewById(R.id.alert_detail_tv));
    t.tabTvs.add((TextView) source.findViewById(R.id.alert_detail_map));
    t.tabTvs.add((TextView) source.findViewById(R.id.alert_detail_attr));
    source.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.alert_detail_tv).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.alert_detail_map).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.alert_detail_attr).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
  }
}
