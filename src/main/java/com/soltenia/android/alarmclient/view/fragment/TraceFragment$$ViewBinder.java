/*
 * Binds the trace_recycler view from the inflated root into TraceFragment's traceRecycler field by
 * id lookup and cast, attaching no listeners.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class TraceFragment$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        ((TraceFragment) target).traceRecycler = (RecyclerView) root.findViewById(R.id.trace_recycler);
    }
}
