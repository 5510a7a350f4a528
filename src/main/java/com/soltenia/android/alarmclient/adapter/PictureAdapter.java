/*
 * Shows a list of strings as pictures, one per row. createHolder inflates the row and sends clicks
 * to onClickItemListener with the holder's current layout position. Unlike the other adapters, the
 * listener sits on the image view, not on the whole row. bindHolder passes each string, the
 * context and the image view to GlideUtil.loadImage.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.GlideUtil;
import com.soltenia.android.common.utils.MLog;

import java.util.ArrayList;

public class PictureAdapter extends BaseRecyclerAdapter<String> {
    public PictureAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_picture_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.pictureIv.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(this, v, holder.getLayoutPosition(), -1);
            }
        });
        return holder;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String picture = list.get(position);
        // This logs on every bind, so scrolling back over a row logs its string again.
        MLog.mLog(picture);
        GlideUtil.loadImage(mContext, picture, viewHolder.pictureIv, -1);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_picture_iv)
        ImageView pictureIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
