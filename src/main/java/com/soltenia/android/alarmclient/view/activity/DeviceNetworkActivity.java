/*
 * Shows a device's network status for the device id passed in the Intent. initView reads the
 * stored token and asks the presenter for the status at once, and the refresh control repeats the
 * same request. The presenter answers through showViewDeviceNetwork, which shows the returned text
 * and relabels the jump text. On failure it answers through failedView, which shows the error text
 * in the same place. Both back and jump leave via onBackPressed.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.model.DeviceNetworkModel;
import com.soltenia.android.alarmclient.presenter.DeviceNetworkPresenter;
import com.soltenia.android.alarmclient.view.IDeviceNetworkView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.utils.SharePreferencesHelper;

/**
 * @Package: com.soltenia.android.alarmclient.view.activity
 * @Description: 设备入网
 * @Inputs: { device_id:'设备id' }
 */
public class DeviceNetworkActivity extends BaseActivity<IDeviceNetworkView, DeviceNetworkModel, DeviceNetworkPresenter> implements IDeviceNetworkView {


    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindView(R.id.device_network_content)
    TextView contentTv;
    @BindView(R.id.device_network_jump)
    TextView jumpTv;
    private SharePreferencesHelper sph;
    private String token;
    private String deviceId;

    @Override
    public int layoutId() {
        return R.layout.activity_device_network;
    }

    @Override
    public DeviceNetworkPresenter initPresenter() {
        return new DeviceNetworkPresenter(IDeviceNetworkView.class, this);
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("设备入网");
        deviceId = getIntent().getStringExtra("device_id");
        sph = SharePreferencesHelper.getInstance(mContext);
        token = sph.getToken();
        mPresenter.deviceNetwork(token, deviceId);
    }


    @OnClick({R.id.title_bar_left_ib, R.id.device_network_refresh, R.id.device_network_jump})
    public void onClickBk(View view) {
        switch (view.getId()) {

            case R.id.title_bar_left_ib:

                onBackPressed();

                break;

            case R.id.device_network_refresh:
                // Reuses the token and device id read in initView, so refresh sends exactly the
                // first request again.
                mPresenter.deviceNetwork(token, deviceId);

                break;

            case R.id.device_network_jump:

                onBackPressed();

                break;

        }
    }

    @Override
    public void showViewDeviceNetwork(String content) {
        contentTv.setText(content);
        // The jump text gets the label 返回 only after a success; on failure it keeps its previous
        // text.
        jumpTv.setText("返回");
    }

    @Override
    public void failedView(String err, int code, boolean isRefresh) {
        // The error replaces the content text; code and isRefresh are not used here.
        contentTv.setText(err);
    }
}
