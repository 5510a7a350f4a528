/*
 * Contract with one callback that hands the screen a list of AlbumData to show.
 */
package com.soltenia.android.alarmclient.view;

import com.soltenia.android.alarmclient.entity.AlbumData;
import com.soltenia.android.common.IBaseView;

import java.util.ArrayList;

public interface IAlbumView extends IBaseView {

    void showViewAlbum(ArrayList<AlbumData> albums);
}
