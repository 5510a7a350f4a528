/*
 * Shows each HelpBean in the list as a row with a title and a content text. createHolder inflates
 * the row without attaching it to the parent, and sends clicks on the whole row to
 * onClickItemListener. bindHolder copies the bean at the bound position into the two TextViews,
 * whose @BindView ids match the ones the binder class looks up.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.HelpBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * Description: 帮助列表适配器
 */
public class HelpAdapter extends BaseRecyclerAdapter<HelpBean> {

    public HelpAdapter(Context context, ArrayList<HelpBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_help_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The position is read when the click happens, not captured here, so a recycled holder
        // reports the row it shows now. A click with no listener set does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(this, v, holder.getLayoutPosition(), -1);
            }
        });
        return holder;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HelpBean helpBean = list.get(position);
        viewHolder.titleTv.setText(helpBean.getTitle());
        viewHolder.contentTv.setText(helpBean.getContent());
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_help_title)
        TextView titleTv;
        @BindView(R.id.item_help_content)
        TextView contentTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
