/*
 * Main screen contract covering version info, download progress as total length and bytes read,
 * the finished file path, and logout.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.VersionBean;
import com.soltenia.android.common.IBaseView;

public interface IMainView extends IBaseView {
    void showViewVersion(VersionBean body);

    void showViewDown(long contentLength, long bytesRead);

    void showViewDownFinish(String path);

    void showViewLoginOut();
}
