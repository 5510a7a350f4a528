/*
 * Looks up the attribute name, unit and value text views under the row view and stores them in a
 * DeviceAttrAdapter.ViewHolder, matching the ids its @BindView annotations declare.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceAttrAdapter$ViewHolder$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object target, View source) {
    DeviceAttrAdapter.ViewHolder holder = (DeviceAttrAdapter.ViewHolder)target;

    holder.attrTv = (TextView) source.findViewById(R.id.item_device_attr_tv);
    holder.unitTv = (TextView) source.findViewById(R.id.item_device_attr_unit);
    holder.valueTv = (TextView) source.findViewById(R.id.item_device_attr_value);
  }
}
