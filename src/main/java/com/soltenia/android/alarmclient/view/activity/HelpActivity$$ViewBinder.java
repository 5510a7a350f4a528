/*
 * Wires a HelpActivity to its inflated layout: it looks up the title and list views by id, stores
 * them in the activity's package-visible fields, and routes clicks on the title bar's left button
 * to the activity's onClickBk.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class HelpActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(final Object target, View v) {
        final HelpActivity activity = (HelpActivity) target;
        activity.titleTv = (TextView) v.findViewById(R.id.title_bar_title);
        activity.helpRecycler = (RecyclerView) v.findViewById(R.id.help_recycler);
        v.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
    }
}
