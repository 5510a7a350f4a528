/*
 * Wires a DeviceFragment to its inflated layout. bind casts the target, looks up each view under
 * root by id and writes it into the fragment's package-visible fields. It then attaches a click
 * listener to ten views, and every one of them forwards to the fragment's onClickBk, which tells
 * them apart by view id. The three tab lists are filled in one fixed order (all, online, outline,
 * exception, unknown), and the fragment indexes them by that position. bind has to run after the
 * layout is inflated and before the fragment touches any of these fields.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

import java.util.ArrayList;

/**
 * Implements the IButterKnife contract with a single bind step and keeps no fields of its own, so
 * the target and root passed in are the only state it works on.
 */
public class DeviceFragment$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        // The cast throws ClassCastException for any other target type. The final local is what
        // the anonymous listeners below capture.
        final DeviceFragment fragment = (DeviceFragment) target;
        //status_bar_view
        fragment.statusBarView = root.findViewById(R.id.status_bar_view);

        // title
        fragment.titleTv = (TextView) root.findViewById(R.id.title_bar_title);
        fragment.titleRightTv = (TextView) root.findViewById(R.id.title_bar_right_tv);
        fragment.titleLeftIb = (ImageButton) root.findViewById(R.id.title_bar_left_ib);

        fragment.refreshIv = (ImageView) root.findViewById(R.id.device_refresh_iv);

        // tab
        fragment.refreshLayout = (LinearLayout) root.findViewById(R.id.device_tab_refresh_layout);
        fragment.deviceRecycler = (RecyclerView) root.findViewById(R.id.device_recycler);

        fragment.projectTv = (TextView) root.findViewById(R.id.device_project);
        fragment.appBarLayout = (AppBarLayout) root.findViewById(R.id.device_app_bar_layout);


        // Each bind creates fresh lists, replacing any left from an earlier view. Insertion order
        // fixes the index (0 all, 1 online, 2 outline, 3 exception, 4 unknown), which
        // changeTabs(position) and the count texts in showViewDevices rely on.
        fragment.tabLayouts = new ArrayList<>();
        fragment.tabLayouts.add((LinearLayout) root.findViewById(R.id.device_tab_all_layout));
        fragment.tabLayouts.add((LinearLayout) root.findViewById(R.id.device_tab_online_layout));
        fragment.tabLayouts.add((LinearLayout) root.findViewById(R.id.device_tab_outline_layout));
        fragment.tabLayouts.add((LinearLayout) root.findViewById(R.id.device_tab_exception_layout));
        fragment.tabLayouts.add((LinearLayout) root.findViewById(R.id.device_tab_unknown_layout));

        // Uses the same five-tab order as tabLayouts, so tabTvs.get(i) and tabCountTvs.get(i)
        // belong to the same tab.
        fragment.tabTvs = new ArrayList<>();
        fragment.tabTvs.add((TextView) root.findViewById(R.id.device_tab_all_tv));
        fragment.tabTvs.add((TextView) root.findViewById(R.id.device_tab_online_tv));
        fragment.tabTvs.add((TextView) root.findViewById(R.id.device_tab_outline_tv));
        fragment.tabTvs.add((TextView) root.findViewById(R.id.device_tab_exception_tv));
        fragment.tabTvs.add((TextView) root.findViewById(R.id.device_tab_unknown_tv));

        fragment.tabCountTvs = new ArrayList<>();
        fragment.tabCountTvs.add((TextView) root.findViewById(R.id.device_tab_all_count));
        fragment.tabCountTvs.add((TextView) root.findViewById(R.id.device_tab_online_count));
        fragment.tabCountTvs.add((TextView) root.findViewById(R.id.device_tab_outline_count));
        fragment.tabCountTvs.add((TextView) root.findViewById(R.id.device_tab_exception_count));
        fragment.tabCountTvs.add((TextView) root.findViewById(R.id.device_tab_unknown_count));


        // Every listener below makes the same call and the fragment's switch on view.getId() picks
        // the action, so a new clickable id needs both a listener here and a case there.
        root.findViewById(R.id.title_bar_right_tv).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        root.findViewById(R.id.device_refresh_iv).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        root.findViewById(R.id.device_tab_all_layout).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        root.findViewById(R.id.device_tab_online_layout).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        root.findViewById(R.id.device_tab_outline_layout).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        root.findViewById(R.id.device_tab_exception_layout).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        root.findViewById(R.id.device_tab_unknown_layout).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        root.findViewById(R.id.device_tab_refresh_layout).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        // device_project is both stored as projectTv above and wired for clicks here.
        root.findViewById(R.id.device_project).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });
        // The search view is wired for clicks but kept in no field.
        root.findViewById(R.id.device_search).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                fragment.onClickBk(v);
            }
        });


    }
}
