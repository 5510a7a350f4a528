/*
 * Lists DeviceBean entries as selectable rows followed by a load-more footer, using the same row
 * and footer positions as DeviceAdapter. createHolder builds either a row holder with a whole-row
 * click listener or a footer holder, chosen by view type. bindHolder fills the ID, name, IMEI and
 * checkbox from the bean, or sets the footer from loadMoreStatus. The checkbox only mirrors
 * bean.isSelected and nothing here writes it back, so a change shows only after the bean changes
 * and the row is bound again.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

public class DeviceInAdapter extends BaseRecyclerAdapter<DeviceBean> {
    public DeviceInAdapter(Context context, ArrayList<DeviceBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (ITEM_TYPE_NORMAL == viewType) {
            View view = inflater.inflate(R.layout.item_device_in_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.itemView.setOnClickListener(v -> {
                if (onClickItemListener != null) {
                    // The position is read when the click happens, so a recycled holder reports
                    // its current row; the last argument is always -1.
                    onClickItemListener.onClickItem(DeviceInAdapter.this, v, viewHolder
                            .getLayoutPosition(), -1);
                }
            });
            return viewHolder;
        } else if (ITEM_TYPE_FOOT == viewType) {
            View view = inflater.inflate(R.layout.foot_load_more_layout, parent, false);
            return new FootViewHolder(view);
        }
        // Any view type other than row or footer yields null.
        return null;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_NORMAL:
                ViewHolder viewHolder = (ViewHolder) holder;
                // The position must be below the list size; a footer position never reaches this
                // branch.
                DeviceBean bean = list.get(position);
                // The ID and IMEI get text prefixes through string concatenation, so a null id
                // shows as "ID:null".
                viewHolder.idTv.setText("ID:" + bean.getId());
                viewHolder.titleTv.setText(bean.getDeviceName());
                viewHolder.imeiTv.setText("IMEI:" + bean.getDeviceImei());
                // Set on every bind so that a recycled holder does not keep the previous device's
                // tick.
                viewHolder.selectedCb.setChecked(bean.isSelected());
                break;
            case ITEM_TYPE_FOOT:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // Status 1 shows the spinner with the loading text, while 0, 2 and 3 hide it with
                // their own message. Any other value leaves the footer as it was last bound.
                if (0 == loadMoreStatus) {
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footMessageTv.setText(R.string.no_more_str);
                } else if (1 == loadMoreStatus) {
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footViewHolder.footMessageTv.setText("正在为您加载数据...");
                } else if (2 == loadMoreStatus) {
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footMessageTv.setText("网络异常，请检查网络连接情况");
                } else if (3 == loadMoreStatus) {
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footMessageTv.setText("暂无数据");
                }
                break;
            default:
                break;
        }
    }

    // 1: device item, 2: load-more footer
    @Override
    public int getItemViewType(int position) {
        // For example, with getItemCount() 4 and footCount 1, position 3 is the footer and 0 to 2
        // are rows. With footCount 0 no position matches.
        if (position == getItemCount() - footCount) {
            return ITEM_TYPE_FOOT;
        }
        return ITEM_TYPE_NORMAL;
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(@NonNull View rootView) {
            super(rootView);
        }

        @BindView(R.id.item_device_in_id)
        TextView idTv;
        @BindView(R.id.item_device_in_title)
        TextView titleTv;
        @BindView(R.id.item_device_in_imei)
        TextView imeiTv;
        @BindView(R.id.item_device_in_selected_iv)
        CheckBox selectedCb;
    }

    public static class FootViewHolder extends BaseViewHolder {

        public FootViewHolder(View rootView) {
            super(rootView);
        }

        @BindView(R.id.foot_progress)
        ProgressBar progressBar;
        @BindView(R.id.foot_message)
        TextView footMessageTv;
    }
}
