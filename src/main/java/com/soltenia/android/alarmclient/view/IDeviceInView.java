package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

/**
 * Device list contract; showViewAddDevices passes only a message string.
 */
public interface IDeviceInView extends IBaseView {
    void showViewDeviceList(ArrayList<DeviceBean> body, boolean isRefresh);

    void showViewAddDevices(String msg);
}
