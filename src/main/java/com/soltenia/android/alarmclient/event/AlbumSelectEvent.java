/*
 * Wraps the list of selected AlbumData passed to the constructor. The same list reference is
 * stored and returned, without a copy.
 */
package com.soltenia.android.alarmclient.event;

import com.soltenia.android.alarmclient.entity.AlbumData;

import java.util.ArrayList;

/**
 * @描述 选择照片结果
 */

public class AlbumSelectEvent {

    private ArrayList<AlbumData> albums;

    public AlbumSelectEvent(ArrayList<AlbumData> albums) {
        this.albums = albums;
    }

    public ArrayList<AlbumData> getAlbums() {
        return albums;
    }

}
