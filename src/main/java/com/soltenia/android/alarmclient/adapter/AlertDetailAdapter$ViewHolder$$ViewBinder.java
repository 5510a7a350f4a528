/*
 * Fills an AlertDetailAdapter.ViewHolder with the user name and state text views and the nested
 * notice list, each found by id under the row's root view.
 */
package com.soltenia.android.alarmclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class AlertDetailAdapter$ViewHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        // A target of another type fails this cast before any field is assigned.
        AlertDetailAdapter.ViewHolder holder = (AlertDetailAdapter.ViewHolder) target;
        holder.nameTv = (TextView) root.findViewById(R.id.item_alert_detail_user_name);
        holder.stateTv = (TextView) root.findViewById(R.id.item_alert_detail_user_state);
        holder.phoneRecycler = (RecyclerView) root.findViewById(R.id.item_alert_detail_phone_recycler);
    }
}
