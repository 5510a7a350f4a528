/*
 * Checked exception that carries only a message. BaseSubscriber attaches the original failure as
 * its cause.
 */
package com.soltenia.android.common.retrofit;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
