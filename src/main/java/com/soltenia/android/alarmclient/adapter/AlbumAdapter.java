/*
 * Shows album photos in a list where each cell has an image and a checkbox. Image taps go to the
 * click listener, and checkbox changes update the item and then the checked listener. The
 * selection state lives in each AlbumData item rather than in the view, so bindHolder restores it
 * when a holder is reused. The isSelected flag decides whether the checkboxes are shown at all.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.AlbumData;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.GlideUtil;

import java.util.ArrayList;

/**
 * @描述 相册adapter
 */

public class AlbumAdapter extends BaseRecyclerAdapter<AlbumData> {
    /**
     * Shows or hides the checkbox on every row. setSelected does not refresh the list, so a change
     * appears only on rows bound after it.
     */
    private boolean isSelected;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public AlbumAdapter(Context context, ArrayList<AlbumData> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_album_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.image.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(AlbumAdapter.this, v,
                        holder.getLayoutPosition(), -1);
            }
        });
        holder.cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The adapter position maps the holder back to its current item, so the choice is
            // stored on the data and survives recycling.
            int position = holder.getAdapterPosition();
            list.get(position).setSelected(isChecked);
            if (onItemCheckedListener != null) {
                onItemCheckedListener.onItemChecked(AlbumAdapter.this, position, isChecked);
            }
        });
        return holder;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder rholder, int position) {
        ViewHolder holder = (ViewHolder) rholder;
        AlbumData item = list.get(position);
        String photoPath = item.getPath();
        // A null or empty path falls back to the item's resource id, so an item can carry either a
        // file path or a resource id.
        if (TextUtils.isEmpty(photoPath)) {
            GlideUtil.loadImage(mContext, item.getResId(), holder.image, -1);
        } else {
            GlideUtil.loadImage(mContext, photoPath, holder.image, -1);
        }
        if (this.isSelected) {
            showView(holder.cb);
        } else {
            hideView(holder.cb);
        }
        // The checkbox listener is already attached, so if this call changes the box's state the
        // listener runs. It writes the item's own value back and notifies onItemCheckedListener.
        holder.cb.setChecked(item.isSelected());
    }

    //===============================内部类==========================================================

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.item_album_image) ImageView image;
        @BindView(R.id.item_album_cb) CheckBox cb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
