/*
 * Connects a SearchActivity to its inflated views. bind casts the target to SearchActivity, looks
 * up the recycler and text field by id and stores them in the activity's fields. It then attaches
 * click listeners to three views, and each one forwards to the activity's onClickBk, which picks
 * an action by view id. If an id is missing under root, findViewById returns null and the
 * setOnClickListener call throws.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class SearchActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(final Object target, View root) {
        // The cast fails with ClassCastException if bind is handed any other activity.
        final SearchActivity activity = (SearchActivity)target;
           activity.mRecycler = (RecyclerView) root.findViewById(R.id.search_recycler);
        activity.contentEt = (EditText) root.findViewById(R.id.search_content);
             root.findViewById(R.id.search_finish_iv).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
            root.findViewById(R.id.search_btn).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
            root.findViewById(R.id.search_delete_words).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
    }
}
