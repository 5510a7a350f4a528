/*
 * Binds CaptureActivity's views: it casts the target, assigns the title text and preview surface
 * found in the root view, and routes clicks on the title bar's left button to onClickBk.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class CaptureActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(final Object target, View v) {
        final CaptureActivity activity = (CaptureActivity) target;
        activity.titleTv = (TextView) v.findViewById(R.id.title_bar_title);
        activity.previewSv = (SurfaceView) v.findViewById(R.id.capture_preview);
        // If the layout lacks this id, findViewById returns null and this call throws
        // NullPointerException.
        v.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
    }
}
