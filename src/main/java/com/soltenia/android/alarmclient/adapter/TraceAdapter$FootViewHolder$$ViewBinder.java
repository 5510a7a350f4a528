/*
 * Sets the progress bar and message TextView of a TraceAdapter.FootViewHolder from the footer view
 * by their ids. The target must be a FootViewHolder, or the cast throws ClassCastException.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class TraceAdapter$FootViewHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View view) {
        TraceAdapter.FootViewHolder footViewHolder = (TraceAdapter.FootViewHolder) target;
        footViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.foot_progress);
        footViewHolder.footMessageTv = (TextView) view.findViewById(R.id.foot_message);
    }
}
