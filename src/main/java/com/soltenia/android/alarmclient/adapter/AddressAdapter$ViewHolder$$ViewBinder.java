/*
 * Implements IButterKnife for AddressAdapter.ViewHolder by casting the given object to that holder
 * and setting its content text view, found by id in the row view.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class AddressAdapter$ViewHolder$$ViewBinder implements IButterKnife {

    @Override
    public void bind(Object object, View source) {
        AddressAdapter.ViewHolder viewHolder = (AddressAdapter.ViewHolder) object;
        viewHolder.contentTv = (TextView) source.findViewById(R.id.item_address_content);
    }

}
