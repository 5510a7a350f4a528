/*
 * Wires MainActivity's four bottom tabs. It collects their TextViews into the activity's
 * navigationTvs list in the order device, alert, exception, me, and routes each tab's click to
 * onClickBk. That order matters because MainActivity uses positions 0 to 3 in this list to pair
 * each tab with its fragment. bind creates the list itself, so it has to run before the activity
 * reads navigationTvs.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

import java.util.ArrayList;

public class MainActivity$$ViewBinder implements IButterKnife{
    @Override
    public void bind(Object target, View view) {
        final MainActivity activity = (MainActivity)target;
        // A fresh list replaces any earlier one, so binding twice does not duplicate the tabs.
        activity.navigationTvs = new ArrayList<>();
        activity.navigationTvs.add((TextView) view.findViewById(R.id.main_device));
        activity.navigationTvs.add((TextView) view.findViewById(R.id.main_alert));
        activity.navigationTvs.add((TextView) view.findViewById(R.id.main_exception));
        activity.navigationTvs.add((TextView) view.findViewById(R.id.main_me));

        // Each tab gets its own listener, but all four call the same onClickBk, which tells them
        // apart by view id.
        view.findViewById(R.id.main_device).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                activity.onClickBk(v);
            }
        });
        view.findViewById(R.id.main_alert).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                activity.onClickBk(v);
            }
        });
        view.findViewById(R.id.main_exception).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                activity.onClickBk(v);
            }
        });
        view.findViewById(R.id.main_me).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                activity.onClickBk(v);
            }
        });
    }
}
