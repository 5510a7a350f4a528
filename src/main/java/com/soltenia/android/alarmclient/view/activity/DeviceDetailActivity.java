/*
 * Shows one device as five tabbed pages in a shared frame: info, map, pictures, trace and
 * attributes. initView takes the device id, picture JSON, self-install flag and type id from the
 * Intent and builds the fragments in tab order. It then opens the first page, registers for events
 * and puts the picture count on the third tab. Tab clicks reach onClickBk, which calls
 * changeFragment with an index. A RemoveDeviceEvent closes the screen, and onDestroy drops the
 * event registration made in initView.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.event.RemoveDeviceEvent;
import com.soltenia.android.alarmclient.view.fragment.DeviceAttrFragment;
import com.soltenia.android.alarmclient.view.fragment.DeviceDetailFragment;
import com.soltenia.android.alarmclient.view.fragment.MapFragment;
import com.soltenia.android.alarmclient.view.fragment.PictureFragment;
import com.soltenia.android.alarmclient.view.fragment.TraceFragment;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.BindViews;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.ioclibrary.EventBus;
import com.soltenia.android.ioclibrary.annotations.Subscribe;
import com.soltenia.android.ioclibrary.enums.ThreadMode;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @Package: com.soltenia.android.alarmclient.view.activity
 * @Description: 设备详情
 * @Inputs: { device_id:'', img_json:'json数组', isSelfInstall:'', type_id:'' }
 */
public class DeviceDetailActivity extends BaseActivity {


    @BindView(R.id.title_bar_title)
    TextView titleTv;

    @BindViews({R.id.device_detail_info, R.id.device_detail_map, R.id.device_detail_picture, R.id.device_detail_trace, R.id.device_detail_attr})
    ArrayList<TextView> tabTvs;

    private FragmentManager fManager;
    /**
     * Indexed 0 to 4 in the same order as tabTvs, and filled once in initView before any tab
     * switch.
     */
    private ArrayList<Fragment> fragments;

    @Override
    public int layoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @OnClick({R.id.title_bar_left_ib, R.id.device_detail_info, R.id.device_detail_map, R.id.device_detail_picture, R.id.device_detail_trace, R.id.device_detail_attr})
    public void onClickBk(View view) {

        switch (view.getId()) {

            case R.id.title_bar_left_ib:

                onBackPressed();

                break;

            case R.id.device_detail_info:
                changeFragment(0);
                break;

            case R.id.device_detail_map:
                changeFragment(1);
                break;
            case R.id.device_detail_picture:
                changeFragment(2);
                break;

            case R.id.device_detail_trace:
                changeFragment(3);
                break;
            case R.id.device_detail_attr:
                changeFragment(4);
                break;

        }
    }


    /**
     * This works the same as the alert screen's tab switch but over five pages. Tapping the
     * selected tab returns early. Otherwise the chosen fragment is added to device_detail_frame on
     * first use and shown, while every other fragment is hidden and its tab unmarked. For example,
     * pos 3 shows the trace page and hides pages 0, 1, 2 and 4.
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
                        fManager.beginTransaction().add(R.id.device_detail_frame, preFragment).commit();
                    }
                    fManager.beginTransaction().show(preFragment).commit();
                } else {
                    tabTvs.get(index).setSelected(false);
                    fManager.beginTransaction().hide(preFragment).commit();
                }
            }
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("设备详情");
        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("device_id");
        String picJson = intent.getStringExtra("img_json");
        String isSelfInstall = intent.getStringExtra("isSelfInstall");
        String typeId = intent.getStringExtra("type_id");
        fragments = new ArrayList<>();
        fManager = getSupportFragmentManager();
        // Fragments are created in tab order. The device id goes to every page except the picture
        // page, which gets the raw JSON string.
        fragments.add(DeviceDetailFragment.newInstance(deviceId, isSelfInstall));

        Bundle data = new Bundle();
        data.putString("device_id", deviceId);

        fragments.add(MapFragment.newInstance(Constants.FRAGMENT_TYPE_DEVICE_MAP, data));
        fragments.add(PictureFragment.newInstance(picJson));
        fragments.add(TraceFragment.newInstance(deviceId));
        fragments.add(DeviceAttrFragment.newInstance(Constants.FRAGMENT_TYPE_ATTRIBUTE_DEVICE, deviceId, "", typeId));
        changeFragment(0);

        // Registering lets onEvent receive RemoveDeviceEvent. onDestroy undoes it so the finished
        // activity no longer gets events.
        EventBus.getDefault().register(this);

        // Only a non-empty string is parsed. A JSON array of three entries relabels the picture
        // tab to 照片(3). If parsing fails, the tab keeps its current text and the error is only
        // printed.
        if (!TextUtils.isEmpty(picJson)) {
            try {
                JSONArray array = new JSONArray(picJson);
                tabTvs.get(2).setText("照片(" + array.length() + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Delivered on the main thread; removing the device closes this detail screen.
     */
    @Subscribe(thread = ThreadMode.MAIN)
    public void onEvent(RemoveDeviceEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unRegister(this);
    }

}
