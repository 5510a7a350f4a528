/*
 * Finds the alert row's image, title, state, id, type, address, time and mold views by id in the
 * given row view and assigns them to an AlertAdapter.ViewHolder. The object must be that holder
 * type, or the cast throws ClassCastException. An id not found in the view leaves its field null.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class AlertAdapter$ViewHolder$$ViewBinder implements IButterKnife {

    @Override
    public void bind(Object object, View source) {
        AlertAdapter.ViewHolder viewHolder = (AlertAdapter.ViewHolder) object;
        viewHolder.typeIv = (ImageView) source.findViewById(R.id.item_alert_type_img);
        viewHolder.titleTv = (TextView) source.findViewById(R.id.item_alert_title);
        viewHolder.stateTv = (TextView) source.findViewById(R.id.item_alert_state);
        viewHolder.idTv = (TextView) source.findViewById(R.id.item_alert_id);
        viewHolder.typeTv = (TextView) source.findViewById(R.id.item_alert_type);
        viewHolder.addressTv = (TextView) source.findViewById(R.id.item_alert_address);
        viewHolder.timeTv = (TextView) source.findViewById(R.id.item_alert_time);
        viewHolder.moldTv = (TextView) source.findViewById(R.id.item_alert_mold);
    }

}
