/*
 * Wires a DeviceNetworkActivity to its layout. It finds the title, content and jump text views by
 * id and routes clicks on the back button, the refresh control and the jump text to the activity's
 * onClickBk.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceNetworkActivity$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object host, final View source) {
    final DeviceNetworkActivity t = (DeviceNetworkActivity) host;
    t.titleTv = (TextView) source.findViewById(R.id.title_bar_title);
    t.contentTv = (TextView) source.findViewById(R.id.device_network_content);
    t.jumpTv = (TextView) source.findViewById(R.id.device_network_jump);
    source.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    // Refresh and jump share the back button's handler; onClickBk tells them apart by view id.
    source.findViewById(R.id.device_network_refresh).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
    source.findViewById(R.id.device_network_jump).setOnClickListener(new BOnClickListener() {
      @Override
      public void click(View view) {
        t.onClickBk(view);
      }
    });
  }
}
