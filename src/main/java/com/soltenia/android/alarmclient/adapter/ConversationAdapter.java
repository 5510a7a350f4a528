/*
 * Shows a user's notices as a numbered step list. Each row gets a step number and a line of time,
 * type and status, and every row except the last gets a dash line.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.NoticeBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.TimeFormatUtil;

import java.util.ArrayList;

public class ConversationAdapter extends BaseRecyclerAdapter<NoticeBean> {
    public ConversationAdapter(Context context, ArrayList<NoticeBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_conversation_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only the last row hides the dash line; for example, with 3 notices, position 2 hides it.
        if (position == list.size() - 1) {//是最后一条数据
            hideView(viewHolder.dashLineIv);
        } else {
            showView(viewHolder.dashLineIv);
        }
        NoticeBean noticeBean = list.get(position);
        String type = noticeBean.getNoticeType();
        // updateTime is treated as seconds and multiplied by 1000L into milliseconds, which keeps
        // the product in long arithmetic. The result is then formatted as month-day hour:minute.
        viewHolder.contentTv.setText(TimeFormatUtil.long2Str(noticeBean.getUpdateTime() * 1000L, "MM-dd HH:mm") + " " + type + " " + noticeBean.getNoticeStatus());
        // Steps are numbered from 1, so position 0 shows "1".
        viewHolder.stepTv.setText((position + 1) + "");
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_conversation_dash_line)
        ImageView dashLineIv;
        @BindView(R.id.item_conversation_step_tv)
        TextView stepTv;
        @BindView(R.id.item_conversation_content)
        TextView contentTv;

        public ViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
