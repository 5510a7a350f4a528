/*
 * Connects a DeviceDetailFragment to its inflated view. It stores the recycler, the bottom layout,
 * the two update text views and their separator lines in the fragment's package-visible fields. It
 * then routes clicks on the phone link, the address link and the remove button to onClickBk, which
 * tells them apart by id. The phone and address text views are both fields and click targets, so
 * when initView hides them, their click access disappears too. Every looked-up id must exist in
 * the layout, because the results of findViewById are used without null checks.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class DeviceDetailFragment$$ViewBinder implements IButterKnife{

    @Override
    public void bind(Object target, View sourceView) {
        final DeviceDetailFragment fragment = (DeviceDetailFragment)target;

        fragment.detailRecycler = (RecyclerView)sourceView.findViewById(R.id.device_detail_recycler);
        fragment.bottomLayout = (LinearLayout)sourceView.findViewById(R.id.device_detail_bottom_layout);

        fragment.updatePhoneTv = (TextView)sourceView.findViewById(R.id.device_detail_update_phone);
        fragment.updateAddressTv = (TextView)sourceView.findViewById(R.id.device_detail_update_address);
        // The separator lines are stored as plain View with no cast, since only their visibility
        // is changed.
        fragment.phoneLineView = sourceView.findViewById(R.id.device_detail_update_phone_line);
        fragment.addressLineView = sourceView.findViewById(R.id.device_detail_update_address_line);

        sourceView.findViewById(R.id.device_detail_update_phone)
                .setOnClickListener(new BOnClickListener() {
                    @Override
                    public void click(View v) {
                        fragment.onClickBk(v);
                    }
                });

        sourceView.findViewById(R.id.device_detail_update_address)
                .setOnClickListener(new BOnClickListener() {
                    @Override
                    public void click(View v) {
                        fragment.onClickBk(v);
                    }
                });

        sourceView.findViewById(R.id.device_detail_remove)
                .setOnClickListener(new BOnClickListener() {
                    @Override
                    public void click(View v) {
                        fragment.onClickBk(v);
                    }
                });
    }
}
