/*
 * Declares no callbacks of its own beyond those inherited from IBaseView.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.common.IBaseView;

public interface IHeartView extends IBaseView {
}
