/*
 * Converts density-independent pixels to screen pixels by multiplying by the display density: 16
 * dp at density 3 gives 48 px, returned as an unrounded float.
 */
package com.soltenia.android.alarmclient.utils;

import android.content.Context;

/**
 * @描述 尺寸转换
 */

public class ZXUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
