/*
 * One entry of an image list: a file path, a resource id and a selected flag, each readable and
 * writable, so an entry can be changed in place.
 */
package com.soltenia.android.alarmclient.entity;

public class AlbumData {

    private String path;
    /**
     * Left unset, resId stays 0 and path stays null.
     */
    private int resId;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
