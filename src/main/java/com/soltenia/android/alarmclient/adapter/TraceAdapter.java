/*
 * Lists TraceBean alarm records and adds one load-more footer after them. getItemViewType marks a
 * single position as the footer, and createHolder and bindHolder both branch on that type. Normal
 * rows show the bean's fields and a review label. The footer shows a progress bar and a message
 * picked by loadMoreStatus.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.TraceBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

public class TraceAdapter extends BaseRecyclerAdapter<TraceBean> {
    public TraceAdapter(Context context, ArrayList<TraceBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // 1: list item, 2: load-more footer
        if (ITEM_TYPE_NORMAL == viewType) {
            View view = inflater.inflate(R.layout.item_trace_layout, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // Only normal rows get a click listener. The position is read at click time, so
            // recycled holders report their current row.
            holder.itemView.setOnClickListener(v -> {
                if (onClickItemListener != null) {
                    onClickItemListener.onClickItem(this, v, holder.getLayoutPosition(), -1);
                }
            });
            return holder;
        } else if (ITEM_TYPE_FOOT == viewType) {
            View view = inflater.inflate(R.layout.foot_load_more_layout, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        // Branching on getItemViewType instead of the holder's class keeps the casts below in step
        // with the type createHolder used for this position.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_NORMAL:
                ViewHolder viewHolder = (ViewHolder) holder;
                // Normal positions index the list directly, so every data row must come before the
                // footer.
                TraceBean traceBean = list.get(position);
                viewHolder.titleTv.setText(traceBean.getAlarmTypeText());
                // TextUtils.isEmpty is true for null and for "". A record with no review reason
                // shows the unreviewed label in red. Any other record shows the reviewed label in
                // the normal text color. Both branches set text and color, so a recycled holder
                // keeps no stale state.
                if (TextUtils.isEmpty(traceBean.getToReviewReason())) {
                    viewHolder.reviewTv.setText("未复核");
                    viewHolder.reviewTv.setTextColor(ActivityCompat.getColor(mContext, R.color.colorRed));
                } else {
                    viewHolder.reviewTv.setText("已复核");
                    viewHolder.reviewTv.setTextColor(ActivityCompat.getColor(mContext, R.color.colorNormalText));
                }
                viewHolder.imeiTv.setText("IMEI:" + traceBean.getDeviceImei());
                viewHolder.contentTv.setText("设备名称:" + traceBean.getDeviceName());
                viewHolder.typeTv.setText("警情类型:" + traceBean.getEventTypeText());
                // Area and address are joined with no separator between them.
                viewHolder.addressTv.setText("告警地址:" + traceBean.getArea() + traceBean.getAddress());
                viewHolder.timeTv.setText("告警时间:" + traceBean.getAlarmTime());
                break;
            case ITEM_TYPE_FOOT:
                // loadMoreStatus: 0 no more, 1 loading, 2 network error, 3 empty
                FootViewHolder footHolder = (FootViewHolder) holder;
                // Only status 1 shows the progress bar. A value outside 0 to 3 changes nothing, so
                // a recycled footer keeps the text and visibility it had last.
                if (0 == loadMoreStatus) {
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.footMessageTv.setText(R.string.no_more_str);
                } else if (1 == loadMoreStatus) {
                    footHolder.progressBar.setVisibility(View.VISIBLE);
                    footHolder.footMessageTv.setText("正在为您加载数据...");
                } else if (2 == loadMoreStatus) {
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.footMessageTv.setText("网络异常，请检查网络连接情况");
                } else if (3 == loadMoreStatus) {
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.footMessageTv.setText("暂无数据");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With getItemCount() 11 and footCount 1, only position 10 is the footer and positions 0
        // to 9 are rows. With footCount 0, no valid position matches, so every position is a row.
        if (position == getItemCount() - footCount) {
            return ITEM_TYPE_FOOT;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_trace_title)
        TextView titleTv;
        @BindView(R.id.item_trace_id)
        TextView imeiTv;
        @BindView(R.id.item_trace_content)
        TextView contentTv;
        @BindView(R.id.item_trace_type)
        TextView typeTv;
        @BindView(R.id.item_trace_address)
        TextView addressTv;
        @BindView(R.id.item_trace_time)
        TextView timeTv;
        @BindView(R.id.item_trace_review)
        TextView reviewTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class FootViewHolder extends BaseViewHolder {
        @BindView(R.id.foot_progress)
        ProgressBar progressBar;
        @BindView(R.id.foot_message)
        TextView footMessageTv;

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
