/*
 * Device detail contract: a DynamicBean list for the device, and a message string for removal.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

public interface IDeviceDetailView extends IBaseView {
    void showViewDevice(ArrayList<DynamicBean> body);

    void showViewRemoveDevice(String msg);
}
