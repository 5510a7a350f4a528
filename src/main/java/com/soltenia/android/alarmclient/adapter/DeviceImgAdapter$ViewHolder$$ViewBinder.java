/*
 * Fetches the main image and the reduceIv icon of a DeviceImgAdapter.ViewHolder from the row view,
 * using the ids its @BindView annotations declare.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.ImageView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceImgAdapter$ViewHolder$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object target, View source) {
    DeviceImgAdapter.ViewHolder holder = (DeviceImgAdapter.ViewHolder)target;

    holder.deviceImg = (ImageView) source.findViewById(R.id.item_device_img);
    holder.reduceIv = (ImageView) source.findViewById(R.id.item_device_img_reduce);
  }
}
