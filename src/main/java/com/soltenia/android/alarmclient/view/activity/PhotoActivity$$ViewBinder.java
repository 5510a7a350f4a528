/*
 * Binds PhotoActivity's three view fields by looking each id up in the given root view and casting
 * it to the field's declared type. The target must be a PhotoActivity, or the first cast throws
 * ClassCastException.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.view.widget.MNGestureView;
import com.soltenia.android.alarmclient.view.widget.MNViewPager;
import com.soltenia.android.common.apt.IButterKnife;

public class PhotoActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View view) {
        PhotoActivity t = (PhotoActivity) target;

        t.bgLayout = (RelativeLayout) view.findViewById(R.id.photo_bg_layout);
        t.gestureView = (MNGestureView) view.findViewById(R.id.photo_gesture_view);
        t.pageView = (MNViewPager) view.findViewById(R.id.photo_pager);
    }
}
