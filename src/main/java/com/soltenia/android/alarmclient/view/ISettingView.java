/*
 * Settings contract: an AlarmBean to show, and a result message string for alarm info.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.AlarmBean;
import com.soltenia.android.common.IBaseView;

public interface ISettingView extends IBaseView {
    void showViewAlarm(AlarmBean body);

    void showViewAlarmInfo(String resultMsg);
}
