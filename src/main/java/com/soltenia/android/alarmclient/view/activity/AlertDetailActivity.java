/*
 * Shows one alarm's details as three tabbed pages held in one frame: a detail page, a map page and
 * an attribute page. initView reads the alarm's ids, position, type text and location from the
 * launching Intent, builds the three fragments in tab order and opens the first. onClickBk maps
 * each tab click to an index. changeFragment adds the chosen fragment on first use, shows it,
 * hides the rest and keeps the tab highlights in step. The fragments and the tab views share
 * indices 0 to 2.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.view.fragment.AlertDetailFragment;
import com.soltenia.android.alarmclient.view.fragment.DeviceAttrFragment;
import com.soltenia.android.alarmclient.view.fragment.MapFragment;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.BindViews;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

/**
 * @Package: com.soltenia.android.alarmclient.view.activity
 * @Description: 告警详情
 */

public class AlertDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar_title)
    TextView titleTv;

    @BindViews({R.id.alert_detail_tv, R.id.alert_detail_map, R.id.alert_detail_attr})
    ArrayList<TextView> tabTvs;

    private FragmentManager fManager;
    private ArrayList<Fragment> fragments;
    private String deviceId;
    private String alarmId;
    private String alarmTypeText;
    private int position;

    @Override
    public int layoutId() {
        return R.layout.activity_alert_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("详情");

        Intent intent = getIntent();
        // A missing position extra falls back to -1 and missing coordinates below fall back to
        // 0.0. Absent string extras come back as null.
        position = intent.getIntExtra("position", -1);
        deviceId = intent.getStringExtra("device_id");
        alarmId = intent.getStringExtra("alarm_id");
        alarmTypeText = intent.getStringExtra("alarmTypeText");
        fragments = new ArrayList<>();
        fManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // The fragments restored with a recreated screen make way for the new ones below.
            for (Fragment restored : fManager.getFragments()) {
                if (restored.getId() == R.id.alert_detail_frame) {
                    fManager.beginTransaction().remove(restored).commit();
                }
            }
        }
        // List order fixes the tab index: 0 is detail, 1 is map and 2 is attribute.
        fragments.add(AlertDetailFragment.newInstance(deviceId, alarmId, position,alarmTypeText));

        Bundle detailData = new Bundle();
        detailData.putString("device_id", deviceId);
        detailData.putString("address_info", intent.getStringExtra("address"));
        detailData.putDouble("lat", intent.getDoubleExtra("lat", 0.0));
        detailData.putDouble("lng", intent.getDoubleExtra("lng", 0.0));


        fragments.add(MapFragment.newInstance(Constants.FRAGMENT_TYPE_ALERT_MAP, detailData));
        fragments.add(DeviceAttrFragment.newInstance(Constants.FRAGMENT_TYPE_ATTRIBUTE_ALERT, "", alarmId, ""));

        // No tab is selected yet, so this first call passes the guard in changeFragment and shows
        // the detail page.
        changeFragment(0);
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @OnClick({R.id.title_bar_left_ib, R.id.alert_detail_tv, R.id.alert_detail_map, R.id.alert_detail_attr})
    public void onClickBk(View view) {

        switch (view.getId()) {

            case R.id.title_bar_left_ib:

                onBackPressed();

                break;

            case R.id.alert_detail_tv:

                changeFragment(0);

                break;

            case R.id.alert_detail_map:

                changeFragment(1);

                break;

            case R.id.alert_detail_attr:

                changeFragment(2);

                break;

        }
    }

    /**
     * The guard below turns a tap on the already selected tab into a no-op. Otherwise, for pos 1,
     * tab 1 is marked selected, fragment 1 is added to the frame if needed and shown, and
     * fragments 0 and 2 are hidden with their tabs unmarked. pos must be 0 to 2, or tabTvs.get
     * throws.
     */
    private void changeFragment(int pos) {
        TextView selectedTv = tabTvs.get(pos);
        if (selectedTv.isSelected()) {
            return;
        }
        selectedTv.setSelected(true);
        int size = fragments.size();

        for (int index = 0; index < size; index++) {
            Fragment preFragment = fragments.get(index);
            if (null != preFragment) {
                if (pos == index) {
                    if (!preFragment.isAdded()) {
                        // Each step is its own committed transaction. commit schedules the
                        // transaction rather than running it at once, and the add is issued before
                        // the show.
                        fManager.beginTransaction().add(R.id.alert_detail_frame, preFragment).commit();
                    }
                    fManager.beginTransaction().show(preFragment).commit();
                } else {
                    tabTvs.get(index).setSelected(false);
                    fManager.beginTransaction().hide(preFragment).commit();
                }
            }
        }
    }

}
