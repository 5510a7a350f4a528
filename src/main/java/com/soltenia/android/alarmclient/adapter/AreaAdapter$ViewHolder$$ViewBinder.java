/*
 * Binds the one text view of an AreaAdapter row, found by id under the root, into the holder's
 * contentTv field.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class AreaAdapter$ViewHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        AreaAdapter.ViewHolder holder = (AreaAdapter.ViewHolder) target;
        holder.contentTv = (TextView) root.findViewById(R.id.item_popup_area_content);
    }
}
