/*
 * Wraps a single image path string; the getter returns it unchanged.
 */
package com.soltenia.android.alarmclient.entity;

public class ImageBean {

    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
