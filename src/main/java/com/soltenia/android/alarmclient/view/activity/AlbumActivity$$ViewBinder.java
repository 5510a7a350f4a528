/*
 * Binds AlbumActivity's title, confirm label and recycler fields by id, then routes clicks on the
 * back button and the confirm label to onClickBk.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class AlbumActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object o, View rootView) {
        final AlbumActivity activity = (AlbumActivity)o;
        activity.titleTv = (TextView) rootView.findViewById(R.id.title_bar_title);
        activity.titleRightTv = (TextView) rootView.findViewById(R.id.title_bar_right_tv);
        activity.albumRecycler = (RecyclerView) rootView.findViewById(R.id.album_recycler);
        // Both ids get the same kind of listener, and onClickBk tells them apart by view id. The
        // confirm label is therefore both a bound field and a click target.
        int[] ids = {R.id.title_bar_left_ib, R.id.title_bar_right_tv};
        int idCount = ids.length;
        int index;
        for (index = 0; index < idCount; index++) {
            View view = rootView.findViewById(ids[index]);
            view.setOnClickListener(new BOnClickListener() {
                @Override
                public void click(View view) {
                    activity.onClickBk(view);
                }
            });
        }
    }
}
