package com.soltenia.android.alarmclient.view;

import com.soltenia.android.common.IBaseView;

/**
 * Password screen contract; showViewPwd receives the new password string.
 */
public interface IPasswordView extends IBaseView {
    void showViewPwd(String newPassWord);
}
