/*
 * Wires a DeviceInActivity to its layout. It finds the title view and the device RecyclerView by
 * id, and sends clicks on the back and save buttons to the activity's onClickBk, which branches on
 * the view id.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceInActivity$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object host, final View source) {
    final DeviceInActivity t = (DeviceInActivity) host;
    t.titleTv = (TextView) source.findViewById(R.id.title_bar_title);
    t.deviceRecycler = (RecyclerView) source.findViewById(R.id.device_recycler);
    source.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.save_btn).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
  }
}
