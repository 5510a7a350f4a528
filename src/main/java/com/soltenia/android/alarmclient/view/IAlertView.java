/*
 * Alert list contract; each call delivers DynamicBean lists grouped in an outer list, plus the
 * isRefresh flag.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

public interface IAlertView extends IBaseView {

    void showViewAlert(ArrayList<ArrayList<DynamicBean>> body, boolean isRefresh);
}
