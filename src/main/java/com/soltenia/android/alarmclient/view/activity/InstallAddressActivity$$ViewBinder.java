/*
 * Attaches an InstallAddressActivity to its inflated layout. It fills the activity's six
 * package-visible view fields by id and points five clickable views at the single onClickBk
 * method, which tells them apart by view id. Every id looked up must exist in the hierarchy passed
 * as v, because the results are used or stored without a null check.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class InstallAddressActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(final Object target, View v) {
        // The cast fixes the target type; passing any other object fails here with a
        // ClassCastException before any field is set.
        final InstallAddressActivity activity = (InstallAddressActivity) target;
        activity.titleTv = (TextView) v.findViewById(R.id.title_bar_title);
        activity.addressEt = (EditText) v.findViewById(R.id.install_address_tv);
        activity.latTv = (TextView) v.findViewById(R.id.install_address_lat_tv);
        activity.lngTv = (TextView) v.findViewById(R.id.install_address_lng_tv);
        activity.areaTv = (TextView) v.findViewById(R.id.install_area_tv);
        activity.placeTv = (TextView) v.findViewById(R.id.install_address_place_tv);
        v.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
        // The map button, place row, area row and save button all share onClickBk, so a new
        // clickable view needs both a listener here and a case in that switch.
        v.findViewById(R.id.install_address_map).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
        v.findViewById(R.id.install_address_place_layout).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
        v.findViewById(R.id.install_area_layout).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
        v.findViewById(R.id.install_address_btn).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
    }
}
