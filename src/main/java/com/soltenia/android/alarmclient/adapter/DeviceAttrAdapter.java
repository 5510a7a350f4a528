/*
 * Lists device attributes, one plain row per DeviceAttrBean, with no footer and no click handling.
 * createHolder inflates the same layout whatever viewType it receives, and bindHolder copies
 * property, unit and value into the holder's three text views.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.DeviceAttrBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

public class DeviceAttrAdapter extends BaseRecyclerAdapter<DeviceAttrBean> {

    public DeviceAttrAdapter(Context context, ArrayList<DeviceAttrBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_device_attr_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Reads list.get directly, so the list must be non-null and must hold this position.
        // Unlike DeviceAdapter, nothing here returns early.
        DeviceAttrBean bean = list.get(position);
        viewHolder.attrTv.setText(bean.getProperty());
        viewHolder.unitTv.setText(bean.getUnit());
        viewHolder.valueTv.setText(bean.getValue());
    }

    /**
     * Its three fields are filled by DeviceAttrAdapter$ViewHolder$$ViewBinder by id.
     */
    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(@NonNull View rootView) {
            super(rootView);
        }

        @BindView(R.id.item_device_attr_tv)
        TextView attrTv;
        @BindView(R.id.item_device_attr_unit)
        TextView unitTv;
        @BindView(R.id.item_device_attr_value)
        TextView valueTv;
    }
}
