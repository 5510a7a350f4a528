/*
 * Search contract that reuses the device list signature from IDeviceView and the grouped alert
 * signature from IAlertView, each with an isRefresh flag.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

public interface ISearchView extends IBaseView {
    void showViewDevices(ListBean<ArrayList<DynamicBean>> body, boolean isRefresh);

    void showViewAlert(ArrayList<ArrayList<DynamicBean>> body, boolean isRefresh);
}
