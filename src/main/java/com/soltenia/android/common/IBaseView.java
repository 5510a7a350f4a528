/*
 * Minimal view contract: every view must accept an error message, an error code and a refresh
 * flag.
 */
package com.soltenia.android.common;

public interface IBaseView {

    void failedView(String errorMsg, int errorCode, boolean refresh);

}
