/*
 * Sets the progress bar and message text of a DeviceInAdapter.FootViewHolder from the footer view,
 * so that bindHolder can switch them according to the current loadMoreStatus.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceInAdapter$FootViewHolder$$ViewBinder implements IButterKnife {
  @Override
  public void bind(Object target, View source) {
    DeviceInAdapter.FootViewHolder holder = (DeviceInAdapter.FootViewHolder)target;

    holder.progressBar = (ProgressBar) source.findViewById(R.id.foot_progress);
    holder.footMessageTv = (TextView) source.findViewById(R.id.foot_message);
  }
}
