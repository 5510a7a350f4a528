/*
 * Assigns the ID, title and IMEI text views and the selection checkbox of a
 * DeviceInAdapter.ViewHolder, matching the ids in its @BindView annotations.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceInAdapter$ViewHolder$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object target, View source) {
    DeviceInAdapter.ViewHolder holder = (DeviceInAdapter.ViewHolder)target;

    holder.idTv = (TextView) source.findViewById(R.id.item_device_in_id);
    holder.titleTv = (TextView) source.findViewById(R.id.item_device_in_title);
    holder.imeiTv = (TextView) source.findViewById(R.id.item_device_in_imei);
    // The view with this id must be a CheckBox, or the cast throws.
    holder.selectedCb = (CheckBox) source.findViewById(R.id.item_device_in_selected_iv);
  }
}
