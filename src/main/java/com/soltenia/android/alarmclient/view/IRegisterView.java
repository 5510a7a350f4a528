/*
 * Register contract: an image code string, a time value as a boxed Integer, and the
 * forget-password message.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.common.IBaseView;

public interface IRegisterView extends IBaseView {
    void showViewImgCode(String body);

    void showViewTime(Integer time);

    void showViewForgetPwd(String msg);
}
