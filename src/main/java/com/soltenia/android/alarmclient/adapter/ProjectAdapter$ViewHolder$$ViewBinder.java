/*
 * Sets the title TextView of a ProjectAdapter.ViewHolder from the row view by its id. Any other
 * target type makes the cast throw ClassCastException.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class ProjectAdapter$ViewHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View view) {
        ProjectAdapter.ViewHolder viewHolder = (ProjectAdapter.ViewHolder) target;
        viewHolder.titleTv = (TextView) view.findViewById(R.id.item_project_title);
    }
}
