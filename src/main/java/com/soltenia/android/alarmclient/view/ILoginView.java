/*
 * Login contract; the whole LoginBean response is handed to showViewLogin.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.LoginBean;
import com.soltenia.android.common.IBaseView;

public interface ILoginView extends IBaseView {
    void showViewLogin(LoginBean body);
}
