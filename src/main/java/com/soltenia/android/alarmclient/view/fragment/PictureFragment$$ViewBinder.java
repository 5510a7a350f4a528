/*
 * Binds the picture_recycler view from the inflated root into PictureFragment's pictureRecycler
 * field by id lookup and cast, with no click listeners.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class PictureFragment$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        ((PictureFragment) target).pictureRecycler = (RecyclerView) root.findViewById(R.id.picture_recycler);
    }
}
