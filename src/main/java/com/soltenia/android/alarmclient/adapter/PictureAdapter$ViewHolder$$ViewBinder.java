/*
 * Sets the single ImageView of a PictureAdapter.ViewHolder from the row view by its id. The target
 * must be that holder type, or the cast throws ClassCastException.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.ImageView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class PictureAdapter$ViewHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View view) {
        PictureAdapter.ViewHolder viewHolder = (PictureAdapter.ViewHolder) target;
        viewHolder.pictureIv = (ImageView) view.findViewById(R.id.item_picture_iv);
    }
}
