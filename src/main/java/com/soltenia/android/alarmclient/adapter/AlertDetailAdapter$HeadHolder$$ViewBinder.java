/*
 * Wires the header row's eleven text views into an AlertDetailAdapter.HeadHolder by looking each
 * one up by id under the given root view and storing it in the matching holder field.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class AlertDetailAdapter$HeadHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        // The target must be a HeadHolder; any other object fails this cast with a
        // ClassCastException before any field is set.
        AlertDetailAdapter.HeadHolder holder = (AlertDetailAdapter.HeadHolder) target;
        holder.titleTv = (TextView) root.findViewById(R.id.head_alert_info_title);
        holder.stateTv = (TextView) root.findViewById(R.id.head_alert_info_notice_state);
        // The contacts id feeds the imeiTv field, which bindHolder fills with the deviceImei
        // value.
        holder.imeiTv = (TextView) root.findViewById(R.id.head_alert_info_contacts);
        holder.nameTv = (TextView) root.findViewById(R.id.head_alert_info_name);
        holder.addressTv = (TextView) root.findViewById(R.id.head_alert_info_address);
        holder.placeTv = (TextView) root.findViewById(R.id.head_alert_info_place);
        holder.timeTv = (TextView) root.findViewById(R.id.head_alert_info_time);
        holder.alarmTv = (TextView) root.findViewById(R.id.head_alert_info_alarm);
        holder.reportTv = (TextView) root.findViewById(R.id.head_alert_info_report);
        holder.reviewTv = (TextView) root.findViewById(R.id.head_alert_info_review);
        holder.silencingTv = (TextView) root.findViewById(R.id.head_alert_info_silencing);
    }
}
