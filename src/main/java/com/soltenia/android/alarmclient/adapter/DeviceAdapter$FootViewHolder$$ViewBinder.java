/*
 * Fills the footer holder's progress bar and message fields by looking up their ids under the
 * given root view. The target must be a DeviceAdapter.FootViewHolder, or the cast throws.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceAdapter$FootViewHolder$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object target, View source) {
    DeviceAdapter.FootViewHolder holder = (DeviceAdapter.FootViewHolder)target;

    holder.progressBar = (ProgressBar) source.findViewById(R.id.foot_progress);
    holder.footMessageTv = (TextView) source.findViewById(R.id.foot_message);
  }
}
