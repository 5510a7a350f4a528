package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.UserBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

/**
 * Alert-detail contract: one callback delivers the users and dynamics lists together, another a
 * message with a type.
 */
public interface IAlertDetailView extends IBaseView {

    void showViewAlertInfo(ArrayList<UserBean> users, ArrayList<DynamicBean> dynamics);

    void showViewResultMsg(String msg, int type);
}
