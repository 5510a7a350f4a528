package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.HelpBean;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

/**
 * Help entries contract; the isRefresh flag is passed along with each HelpBean list.
 */
public interface IHelpView extends IBaseView {
    void showViewHelp(ArrayList<HelpBean> body, boolean isRefresh);
}
