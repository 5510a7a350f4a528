/*
 * Contract for a screen that receives one UsBean and renders it through showViewAboutUs.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.UsBean;
import com.soltenia.android.common.IBaseView;

public interface IAboutUsView extends IBaseView {
    void showViewAboutUs(UsBean body);
}
