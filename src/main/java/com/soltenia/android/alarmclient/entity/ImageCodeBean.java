/*
 * Holds a single string, codeImg, behind a plain getter and setter.
 */
package com.soltenia.android.alarmclient.entity;

public class ImageCodeBean {

    private String codeImg;

    public String getCodeImg() {
        return codeImg;
    }

    public void setCodeImg(String codeImg) {
        this.codeImg = codeImg;
    }
}
