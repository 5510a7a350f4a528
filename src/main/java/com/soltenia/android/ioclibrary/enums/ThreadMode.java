/*
 * Chooses where EventBus runs a subscriber: the main thread or a background thread.
 */
package com.soltenia.android.ioclibrary.enums;

public enum ThreadMode {

    /**
     * 主线程
     */
    MAIN,

    /**
     * 其他线程
     */
    IO
}
