/*
 * Assigns the seven text views of a DeviceAdapter.ViewHolder from the item view, matching the ids
 * in that holder's @BindView annotations, so that bindHolder can write device fields into them.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceAdapter$ViewHolder$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object target, View source) {
    DeviceAdapter.ViewHolder holder = (DeviceAdapter.ViewHolder)target;

    // findViewById returns null when an id is absent from the layout, and that field then stays
    // null for the later setText calls.
    holder.idTv = (TextView) source.findViewById(R.id.item_device_id);
    holder.statusTv = (TextView) source.findViewById(R.id.item_device_status);
    holder.stateTv = (TextView) source.findViewById(R.id.item_device_state);
    holder.titleTv = (TextView) source.findViewById(R.id.item_device_title);
    holder.areaTv = (TextView) source.findViewById(R.id.item_device_area);
    holder.imeiTv = (TextView) source.findViewById(R.id.item_device_imei);
    holder.addressTv = (TextView) source.findViewById(R.id.item_device_address);
  }
}
