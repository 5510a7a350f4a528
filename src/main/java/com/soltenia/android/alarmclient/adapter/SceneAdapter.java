/*
 * Lists PreConfigBean items, one text row each, showing the bean's name. createHolder inflates the
 * row and forwards whole-row clicks to onClickItemListener. bindHolder reads the bean at the bound
 * position and puts getName into contentTv.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.PreConfigBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

public class SceneAdapter extends BaseRecyclerAdapter<PreConfigBean> {
    public SceneAdapter(Context context, ArrayList<PreConfigBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_scene_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The position is read when the tap happens, not fixed at creation, so the reported index
        // stays right after the holder is recycled.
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
        PreConfigBean preConfigBean = list.get(position);
        viewHolder.contentTv.setText(preConfigBean.getName());
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_scene_content)
        TextView contentTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
