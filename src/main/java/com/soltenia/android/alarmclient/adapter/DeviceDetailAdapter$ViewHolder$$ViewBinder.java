/*
 * Resolves the content text, separator view and update button of a DeviceDetailAdapter.ViewHolder
 * from the row view. bigLine stays a plain View because only its visibility is changed.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceDetailAdapter$ViewHolder$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object target, View source) {
    DeviceDetailAdapter.ViewHolder holder = (DeviceDetailAdapter.ViewHolder)target;

    holder.contentTv = (TextView) source.findViewById(R.id.item_device_detail_content);
    holder.bigLine = source.findViewById(R.id.item_device_detail_big_line);
    holder.updateBtn = (Button) source.findViewById(R.id.item_device_detail_btn);
  }
}
