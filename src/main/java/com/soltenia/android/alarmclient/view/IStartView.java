/*
 * Start screen contract with a single callback that takes an int time.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.common.IBaseView;

public interface IStartView extends IBaseView {
    void showViewTime(int time);
}
