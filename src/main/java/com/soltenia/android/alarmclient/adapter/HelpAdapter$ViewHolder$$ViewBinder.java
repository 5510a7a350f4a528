/*
 * Fills the title and content TextViews of a HelpAdapter.ViewHolder by looking up their ids in the
 * row view. The target must be that holder type, or the cast throws ClassCastException.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class HelpAdapter$ViewHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View view) {
        HelpAdapter.ViewHolder viewHolder = (HelpAdapter.ViewHolder) target;
        viewHolder.titleTv = (TextView) view.findViewById(R.id.item_help_title);
        viewHolder.contentTv = (TextView) view.findViewById(R.id.item_help_content);
    }
}
