/*
 * Lists alert records in a RecyclerView, with an optional load-more footer at the end. Each row is
 * a list of DynamicBean field/value pairs rather than a fixed object, and bindHolder maps the
 * known field names onto the row's text views. getItemViewType picks footer or alert row from the
 * position and the base class's footCount. Both createHolder and bindHolder go by that type, so
 * the holder cast in bindHolder matches the holder that was created. The footer's text follows
 * loadMoreStatus.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * Each list element is one alert row, which is itself a list of field/value pairs.
 */
public class AlertAdapter extends BaseRecyclerAdapter<ArrayList<DynamicBean>> {

    public AlertAdapter(Context context, ArrayList<ArrayList<DynamicBean>> list) {
        super(context, list);
    }

    // view type 1: alert item, 2: load-more footer
    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (ITEM_TYPE_NORMAL == viewType) {
            View view = inflater.inflate(R.layout.item_alert_layout, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The click handler is attached once per holder and reads the layout position at click
            // time, passing -1 as the last argument.
            holder.itemView.setOnClickListener(v -> {
                if (onClickItemListener != null) {
                    onClickItemListener.onClickItem(AlertAdapter.this, v,
                            holder.getLayoutPosition(), -1);
                }
            });
            return holder;
        } else if (ITEM_TYPE_FOOT == viewType) {
            // The footer gets no click handler; its contents come entirely from loadMoreStatus in
            // bindHolder.
            View view = inflater.inflate(R.layout.foot_load_more_layout, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder rholder, int position) {
        // Switching on getItemViewType keeps the casts below in step with the holder that
        // createHolder made for this position.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_NORMAL:
                ViewHolder holder = (ViewHolder) rholder;
                ArrayList<DynamicBean> dynamicBeanList = list.get(position);
                // Pairs are applied in order, so a repeated field overwrites the earlier one.
                // Each view starts blank, so a field the row lacks shows nothing of a recycled
                // holder's earlier row; unknown fields change no view.
                holder.titleTv.setText("");
                holder.stateTv.setText("");
                holder.idTv.setText("");
                holder.moldTv.setText("");
                holder.addressTv.setText("");
                holder.timeTv.setText("");
                holder.typeTv.setText("");
                for (DynamicBean dynamicBean : dynamicBeanList) {
                    // Field names must match exactly, including case; any name not listed here is
                    // skipped.
                    switch (dynamicBean.getField()) {
                        case "alarmTypeText":
                            holder.titleTv.setText(dynamicBean.getValue());
                            break;
                        case "toReviewReason":
                            // An empty or null review reason means the alert has not been
                            // reviewed, shown as 未复核 in red. Any other value shows 已复核 (reviewed)
                            // in the normal text colour.
                            if (TextUtils.isEmpty(dynamicBean.getValue())) {
                                holder.stateTv.setText("未复核");
                                holder.stateTv.setTextColor(ActivityCompat.getColor(mContext,
                                        R.color.colorRed));
                            } else {
                                holder.stateTv.setText("已复核");
                                holder.stateTv.setTextColor(ActivityCompat.getColor(mContext,
                                        R.color.colorNormalText));
                            }
                            break;
                        case "deviceImei":
                            holder.idTv.setText(dynamicBean.getValue());
                            break;
                        case "deviceName":
                            // The device name goes to moldTv and the install place to typeTv, each
                            // behind a fixed Chinese label.
                            holder.moldTv.setText("设备名称:" + dynamicBean.getValue());
                            break;
                        case "address":
                            holder.addressTv.setText(dynamicBean.getValue());
                            break;
                        case "alarmTime":
                            holder.timeTv.setText(dynamicBean.getValue());
                            break;
                        case "place":
                            holder.typeTv.setText("安装位置:" + dynamicBean.getValue());
                            break;
                        case "eventType":
                             // eventType is recognised but changes no view.
                             break;
                    }
                }
                break;
            case ITEM_TYPE_FOOT:
                FootViewHolder footViewHolder = (FootViewHolder) rholder;
                // Status 0 means nothing more to load, 1 means loading, 2 means a network error
                // and 3 means no data. The spinner shows only while loading. Any other status
                // leaves the footer views as they were.
                if (loadMoreStatus == 0) {
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footMessageTv.setText(R.string.no_more_str);
                } else if (loadMoreStatus == 1) {
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footViewHolder.footMessageTv.setText("正在为您加载数据...");
                } else if (loadMoreStatus == 2) {
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footMessageTv.setText("网络异常，请检查网络连接情况");
                } else if (loadMoreStatus == 3) {
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footMessageTv.setText("暂无数据");
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index getItemCount() - footCount. For example, with getItemCount() 11
        // and footCount 1, position 10 is the footer and 0–9 are alert rows. With footCount 0 the
        // index equals getItemCount(), which no bound position reaches, so every row is an alert.
        if (position == getItemCount() - footCount) {
            return ITEM_TYPE_FOOT;
        }
        return ITEM_TYPE_NORMAL;
    }

    //===============================内部类==========================================================

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_alert_type_img) ImageView typeIv;
        @BindView(R.id.item_alert_title) TextView titleTv;
        @BindView(R.id.item_alert_state) TextView stateTv;
        @BindView(R.id.item_alert_id) TextView idTv;
        @BindView(R.id.item_alert_type) TextView typeTv;
        @BindView(R.id.item_alert_address) TextView addressTv;
        @BindView(R.id.item_alert_time) TextView timeTv;
        @BindView(R.id.item_alert_mold) TextView moldTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class FootViewHolder extends BaseViewHolder {
        @BindView(R.id.foot_progress) ProgressBar progressBar;
        @BindView(R.id.foot_message) TextView footMessageTv;

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
