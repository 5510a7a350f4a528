/*
 * Sets the content TextView of a SceneAdapter.ViewHolder from the row view by its id. A target of
 * another type makes the cast throw.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class SceneAdapter$ViewHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View view) {
        SceneAdapter.ViewHolder viewHolder = (SceneAdapter.ViewHolder) target;
        viewHolder.contentTv = (TextView) view.findViewById(R.id.item_scene_content);
    }
}
