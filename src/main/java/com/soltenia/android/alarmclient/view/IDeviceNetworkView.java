package com.soltenia.android.alarmclient.view;

import com.soltenia.android.common.IBaseView;

/**
 * Network status arrives as the String msg, not a boolean.
 */
public interface IDeviceNetworkView extends IBaseView {
    void showViewDeviceNetwork(String msg);
}
