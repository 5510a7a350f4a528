/*
 * Shows at most three album images in a list. The image and the reduceIv icon both send clicks to
 * the shared listener with the same position and -1, so the listener can tell them apart only by
 * the clicked view. bindHolder loads each image from its path when one is present, otherwise from
 * a resource id, and hides reduceIv on the last list entry.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.AlbumData;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.GlideUtil;

import java.util.ArrayList;

public class DeviceImgAdapter extends BaseRecyclerAdapter<AlbumData> {

    public DeviceImgAdapter(Context context, ArrayList<AlbumData> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_device_img_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.deviceImg.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(DeviceImgAdapter.this, v, viewHolder
                        .getLayoutPosition(), -1);
            }
        });
        viewHolder.reduceIv.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(DeviceImgAdapter.this, v, viewHolder
                        .getLayoutPosition(), -1);
            }
        });
        return viewHolder;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AlbumData data = list.get(position);
        String url = data.getPath();
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to getResId.
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.loadImage(mContext, url, viewHolder.deviceImg, -1);
        } else {
            GlideUtil.loadImage(mContext, data.getResId(), viewHolder.deviceImg, -1);
        }
        // The check uses list.size(), not the number of shown rows. With five entries only three
        // rows show and none of them is the last entry, so all three show reduceIv. With two
        // entries, row 1 hides it.
        if (position == list.size() - 1) {
            hideView(viewHolder.reduceIv);
        } else {
            showView(viewHolder.reduceIv);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: 2 entries give 2 rows, and 7 entries give 3.
        int count = list.size();
        if (count <= 3) {
            return count;
        }
        return 3;
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(@NonNull View rootView) {
            super(rootView);
        }

        @BindView(R.id.item_device_img)
        ImageView deviceImg;
        @BindView(R.id.item_device_img_reduce)
        ImageView reduceIv;
    }
}
