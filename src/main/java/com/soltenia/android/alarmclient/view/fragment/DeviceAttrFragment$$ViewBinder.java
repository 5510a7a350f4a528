/*
 * Connects a DeviceAttrFragment to its inflated view. It looks up the recycler and the refresh
 * layout by id and stores them in the fragment's package-visible fields, which initView reads. It
 * then sends clicks on the send-command and remote-command buttons to onClickBk, which tells them
 * apart by view id.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceAttrFragment$$ViewBinder implements IButterKnife{

    @Override
    public void bind(Object target, View sourceView) {
        final DeviceAttrFragment fragment = (DeviceAttrFragment)target;

        fragment.attrRecycler = (RecyclerView)sourceView.findViewById(R.id.attr_recycler);
        fragment.refreshLayout = (LinearLayout)sourceView.findViewById(R.id.device_attr_refresh_layout);

        // The results of findViewById are used without a null check, so both button ids must exist
        // in the layout or bind throws.
        sourceView.findViewById(R.id.device_attr_send_cmd)
                .setOnClickListener(new BOnClickListener() {
                    @Override
                    public void click(View v) {
                        fragment.onClickBk(v);
                    }
                });

        sourceView.findViewById(R.id.device_attr_refresh_remote)
                .setOnClickListener(new BOnClickListener() {
                    @Override
                    public void click(View v) {
                        fragment.onClickBk(v);
                    }
                });
    }
}
