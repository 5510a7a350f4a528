/*
 * Fills the seven TextViews of a TraceAdapter.ViewHolder from one trace row by id. imeiTv takes
 * item_trace_id and contentTv takes item_trace_content, the same ids as their @BindView
 * annotations. bindHolder later writes the IMEI and the device name into these two views.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class TraceAdapter$ViewHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View view) {
        TraceAdapter.ViewHolder viewHolder = (TraceAdapter.ViewHolder) target;
        viewHolder.titleTv = (TextView) view.findViewById(R.id.item_trace_title);
        viewHolder.imeiTv = (TextView) view.findViewById(R.id.item_trace_id);
        viewHolder.contentTv = (TextView) view.findViewById(R.id.item_trace_content);
        viewHolder.typeTv = (TextView) view.findViewById(R.id.item_trace_type);
        viewHolder.addressTv = (TextView) view.findViewById(R.id.item_trace_address);
        viewHolder.timeTv = (TextView) view.findViewById(R.id.item_trace_time);
        viewHolder.reviewTv = (TextView) view.findViewById(R.id.item_trace_review);
    }
}
