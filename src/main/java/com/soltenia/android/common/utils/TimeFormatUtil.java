/*
 * Formats epoch milliseconds with a date pattern and rounds doubles to a fixed count of decimals.
 */
package com.soltenia.android.common.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {

    public static final int LAT_LNG_RETAIN_COUNT = 4;

    public static String long2Str(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    /**
     * Builds "#." plus count zeros; with count 4, 3.14159 gives "3.1416".
     */
    public static String retainDouble(double value, int count) {
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < count; i++) {
            pattern.append("0");
        }
        DecimalFormat decimalFormat = new DecimalFormat("#." + pattern.toString());
        return decimalFormat.format(value);
    }
}
