/*
 * Map contract with one callback that receives a DeviceBean for display.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.common.IBaseView;

public interface IMapView extends IBaseView {

    void showViewDeviceInfo(DeviceBean body);
}
