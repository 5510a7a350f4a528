/*
 * User contract: a UserBean list for a device, and a message string for a phone update.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.UserBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

public interface IUserView extends IBaseView {
    void showViewDeviceUsers(ArrayList<UserBean> body);

    void showViewUpdatePhone(String msg);
}
