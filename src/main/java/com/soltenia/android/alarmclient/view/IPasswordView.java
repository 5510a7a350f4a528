package com.soltenia.android.alarmclient.view;

import com.soltenia.android.common.IBaseView;

/**
 * Password screen contract; showViewPwd receives the result message string.
 */
public interface IPasswordView extends IBaseView {
    void showViewPwd(String msg);
}
