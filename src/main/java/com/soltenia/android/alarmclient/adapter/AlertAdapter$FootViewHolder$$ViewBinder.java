/*
 * Finds the load-more footer's progress bar and message text by id in the given view and stores
 * them on an AlertAdapter.FootViewHolder. The object passed in must be that holder type, or the
 * cast fails.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class AlertAdapter$FootViewHolder$$ViewBinder implements IButterKnife {

    @Override
    public void bind(Object object, View source) {
        AlertAdapter.FootViewHolder viewHolder = (AlertAdapter.FootViewHolder) object;
        viewHolder.progressBar = (ProgressBar) source.findViewById(R.id.foot_progress);
        viewHolder.footMessageTv = (TextView) source.findViewById(R.id.foot_message);
    }

}
