/*
 * Implements IButterKnife for AlbumAdapter.ViewHolder by finding the image view and checkbox by id
 * in the row view and storing them on the holder. The object passed in must be that holder type,
 * or the cast fails.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class AlbumAdapter$ViewHolder$$ViewBinder implements IButterKnife {

    @Override
    public void bind(Object object, View source) {
        AlbumAdapter.ViewHolder viewHolder = (AlbumAdapter.ViewHolder) object;
        viewHolder.image = (ImageView) source.findViewById(R.id.item_album_image);
        viewHolder.cb = (CheckBox) source.findViewById(R.id.item_album_cb);
    }

}
