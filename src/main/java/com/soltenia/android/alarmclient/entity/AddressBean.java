/*
 * Holds the four area levels of a device, from province down to street, and joins them into one
 * display string in toString(); with private fields and no setters, they can only be filled from
 * outside by reflection.
 */
package com.soltenia.android.alarmclient.entity;

import android.text.TextUtils;

/**
 * The area levels of a device; toString() is the readable area path.
 */
public class AddressBean {

    private String province;
    private String city;
    private String district;
    private String street;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Levels are appended in fixed order with no separator, and null or empty ones are
        // skipped: province "P", city null, district "D", street "" gives "PD", and four empty
        // levels give "".
        for (String level : new String[]{province, city, district, street}) {
            if (!TextUtils.isEmpty(level)) {
                sb.append(level);
            }
        }
        return sb.toString();
    }
}
