/*
 * Connects an AlertFragment to its inflated layout. bind looks up each view by resource id inside
 * source, casts it and stores it in the matching fragment field. It then attaches click listeners
 * to five views, and every listener forwards the click to the fragment's onClickBk, which tells
 * the clicks apart by view id.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

/**
 * Holds no fields, so a single instance can bind any number of AlertFragment targets; all the work
 * happens in bind.
 */
public class AlertFragment$$ViewBinder implements IButterKnife {

    @Override
    public void bind(Object target, View source) {
        // target must be an AlertFragment or the cast throws ClassCastException. It is final so
        // the anonymous listeners below can capture it.
        final AlertFragment fragment = (AlertFragment) target;
        // findViewById returns null when source has no view with that id, and the null is stored
        // in the field as is.
        fragment.statusBarView = source.findViewById(R.id.status_bar_view);
        fragment.titleLayout = (ConstraintLayout) source.findViewById(R.id.title_bar_layout);
        fragment.titleTv = (TextView) source.findViewById(R.id.title_bar_title);
        fragment.titleLeftIb = (ImageButton) source.findViewById(R.id.title_bar_left_ib);
        fragment.titleRightTv = (TextView) source.findViewById(R.id.title_bar_right_tv);
        fragment.allTv = (TextView) source.findViewById(R.id.alert_all);
        fragment.viewedTv = (TextView) source.findViewById(R.id.alert_viewed);
        fragment.notViewedTv = (TextView) source.findViewById(R.id.alert_not_viewed);
        fragment.refreshLayout = (SwipeRefreshLayout) source.findViewById(R.id.alert_refresh_layout);
        fragment.alertRecycler = (RecyclerView) source.findViewById(R.id.alert_recycler);
        fragment.appBarLayout = (AppBarLayout) source.findViewById(R.id.alert_app_bar_layout);
        fragment.exceptionTypeLayout = (LinearLayout) source.findViewById(R.id.alert_exception_type_layout);
        fragment.exceptionTypeTv = (TextView) source.findViewById(R.id.alert_exception_type_tv);
        // These five views are looked up again rather than read from the fields; alert_search has
        // no field and is looked up only here.
        source.findViewById(R.id.alert_viewed).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        source.findViewById(R.id.alert_not_viewed).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        source.findViewById(R.id.alert_search).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        source.findViewById(R.id.alert_exception_type_layout).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        source.findViewById(R.id.alert_all).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
    }
}
