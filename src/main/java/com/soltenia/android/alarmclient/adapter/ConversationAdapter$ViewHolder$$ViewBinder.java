/*
 * Looks up the dash line image and the step and content text views of one ConversationAdapter row
 * by id, and stores them in that row's holder.
 */
package com.soltenia.android.alarmclient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.IButterKnife;

public class ConversationAdapter$ViewHolder$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        ConversationAdapter.ViewHolder holder = (ConversationAdapter.ViewHolder) target;
        holder.dashLineIv = (ImageView) root.findViewById(R.id.item_conversation_dash_line);
        holder.stepTv = (TextView) root.findViewById(R.id.item_conversation_step_tv);
        holder.contentTv = (TextView) root.findViewById(R.id.item_conversation_content);
    }
}
