/*
 * Wires StartActivity to its layout. It stores the skip TextView in jumpTv and sends taps on both
 * the skip text and the lock image to onClickBk, which tells them apart by view id.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class StartActivity$$ViewBinder implements IButterKnife{

    @Override
    public  void bind(Object object, View sourceView) {

        StartActivity activity = (StartActivity) object;
        // The cast above fails unless object is a StartActivity, and the same id is looked up
        // again below to attach the listener.
        activity.jumpTv = (TextView) sourceView.findViewById(R.id.start_jump_tv);


        sourceView.findViewById(R.id.start_jump_tv).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                activity.onClickBk(v);
            }
        });

        sourceView.findViewById(R.id.start_lock_iv).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                activity.onClickBk(v);
            }
        });

    }
}
