/*
 * Lists areas by name, marks the row at lastPosition as selected, and reports row clicks, together
 * with the adapter's type code, to the base adapter's item listener.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

public class AreaAdapter extends BaseRecyclerAdapter<AreaBean> {

    /**
     * Passed unchanged to the click listener as its last argument; it defaults to 0.
     */
    private int adapterType;
    /**
     * -1 means no row is selected.
     */
    private int lastPosition = -1;

    public AreaAdapter(Context context, ArrayList<AreaBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_popup_area_layout, parent,false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(v -> {
            if (null != onClickItemListener) {
                // The position is read at click time, not captured at creation, so it stays
                // correct for the row after recycling.
                int position = holder.getLayoutPosition();
                onClickItemListener.onClickItem(AreaAdapter.this, v, position, adapterType);
            }
        });
        return holder;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AreaBean areaBean = list.get(position);
        viewHolder.contentTv.setText(areaBean.getAreaName());
        // Every other row is explicitly unselected, so a recycled view drops an old highlight.
        viewHolder.contentTv.setSelected(lastPosition == position);
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * Does not notify; callers must refresh the rows for the new selection to show.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_popup_area_content)
        TextView contentTv;

        public ViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
