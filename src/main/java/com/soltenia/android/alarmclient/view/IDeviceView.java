/*
 * Device list contract: DynamicBean lists wrapped in ListBean arrive with an isRefresh flag, and
 * projects arrive separately as a ProjectBean list.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.entity.ProjectBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

public interface IDeviceView extends IBaseView {
    void showViewDevices(ListBean<ArrayList<DynamicBean>> body, boolean isRefresh);

    void showViewProjects(ArrayList<ProjectBean> body);
}
