/*
 * Device attribute contract: one callback takes DeviceAttrBean lists with a refresh flag, and
 * another takes a command result paired with its cmd string.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.CmdResultBean;
import com.soltenia.android.alarmclient.entity.DeviceAttrBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

public interface IDeviceAttrView extends IBaseView {
    void showViewAttris(ArrayList<DeviceAttrBean> body, boolean isRefresh);

    void showViewCmdResult(CmdResultBean body, String cmd);
}
