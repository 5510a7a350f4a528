/*
 * Binds the alert detail recycler from an inflated root view into the fragment's field, so bind
 * must run only after that view exists.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class AlertDetailFragment$$ViewBinder implements IButterKnife {

    @Override
    public void bind(Object target, View view) {
        AlertDetailFragment fragment = (AlertDetailFragment)target;
        // If the id is absent from this view, the field is set to null.
        fragment.detailRecycler = (RecyclerView)view.findViewById(R.id.alert_detail_recycler);
    }

}
