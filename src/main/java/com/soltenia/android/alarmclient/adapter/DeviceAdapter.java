/*
 * Shows device rows followed by a load-more footer. Each row is itself a list of DynamicBean
 * field/value pairs, not a single bean. createHolder builds a clickable row holder or a footer
 * holder according to the view type. bindHolder asks getItemViewType again to pick its branch: for
 * a row it routes each bean by field name to one text view, mapping status codes to a label and
 * colour; for the footer it shows progress and a message chosen by loadMoreStatus. The list,
 * inflater, mContext, footCount, loadMoreStatus and onClickItemListener are all shared through
 * BaseRecyclerAdapter.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

public class DeviceAdapter extends BaseRecyclerAdapter<ArrayList<DynamicBean>> {

    public DeviceAdapter(Context context, ArrayList<ArrayList<DynamicBean>> list) {
        super(context, list);
    }

    /**
     * Row clicks report the adapter, the clicked view, the position and -1 to the shared listener.
     * Footer holders get no listener, and any view type other than the two known ones returns
     * null.
     */
    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (ITEM_TYPE_NORMAL == viewType) {
            View view = inflater.inflate(R.layout.item_device_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.itemView.setOnClickListener(v -> {
                if (onClickItemListener != null) {
                    // getLayoutPosition is read when the click happens, not when the holder is
                    // created, so the reported position stays correct after the holder is recycled
                    // onto another row.
                    onClickItemListener.onClickItem(DeviceAdapter.this, v, viewHolder.getLayoutPosition(), -1);
                }
            });
            return viewHolder;
        } else if (ITEM_TYPE_FOOT == viewType) {
            View view = inflater.inflate(R.layout.foot_load_more_layout, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    /**
     * The branch comes from getItemViewType(position), not from the holder's class, so the casts
     * hold only while that method returns the same type createHolder saw for this position.
     */
    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_NORMAL:
                ViewHolder viewHolder = (ViewHolder) holder;
                // A null list returns here, so a recycled holder keeps the text of the row it last
                // showed.
                if (list == null) {
                    return;
                }
                // Beans are applied in list order, so a field that appears twice leaves the last
                // value on screen. Unmatched fields are ignored, and a view whose field is missing
                // keeps its old text. getField must not return null, because a switch on a null
                // String throws NullPointerException.
                for (DynamicBean bean : list.get(position)) {
                    switch (bean.getField()) {
                        case "deviceName":
                            viewHolder.idTv.setText(bean.getValue());
                            break;
                        case "status":
                            // Only the exact string "0" gives the red inactive label; any other
                            // value, including null or "", shows the active label in blue.
                            if ("0".equals(bean.getValue())) {
                                viewHolder.statusTv.setText("未激活");
                                viewHolder.statusTv.setTextColor(ActivityCompat.getColor(mContext, R
                                        .color.colorRed));
                            } else {
                                viewHolder.statusTv.setText("已激活");
                                viewHolder.statusTv.setTextColor(ActivityCompat.getColor(mContext, R
                                        .color.colorNormalBlue));
                            }
                            break;
                        case "online":
                            String value = bean.getValue();
                            // The status has three branches: "0" is red, "1" is blue, and anything
                            // else (for example "2" or null) falls to the third label, also in
                            // red.
                            if ("0".equals(value)) {
                                viewHolder.stateTv.setText("离线");
                                viewHolder.stateTv.setTextColor(ActivityCompat.getColor(mContext, R
                                        .color.colorRed));
                            } else if ("1".equals(value)) {
                                viewHolder.stateTv.setText("在线");
                                viewHolder.stateTv.setTextColor(ActivityCompat.getColor(mContext, R
                                        .color.colorNormalBlue));
                            } else {
                                viewHolder.stateTv.setText("失联");
                                viewHolder.stateTv.setTextColor(ActivityCompat.getColor(mContext, R
                                        .color.colorRed));
                            }
                            break;
                        case "place":
                            viewHolder.titleTv.setText(bean.getValue());
                            break;
                        case "deviceImei":
                            viewHolder.imeiTv.setText(bean.getValue());
                            break;
                        case "address":
                            viewHolder.addressTv.setText(bean.getValue());
                            break;
                        case "addressInfo":
                            viewHolder.areaTv.setText(bean.getValue());
                            break;
                        default:
                            break;
                    }
                }
                break;
            case ITEM_TYPE_FOOT:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // Status 1 shows the spinner with the loading text, while 0, 2 and 3 hide it and
                // show their own message. Any other value matches no branch, so the footer keeps
                // whatever it showed before.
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
        // Only one position is a footer. For example, with getItemCount() 6 and footCount 1,
        // position 5 is the footer and 0 to 4 are rows. With footCount 0 the footer position
        // equals getItemCount(), which no row reaches, so every row is normal.
        if (position == getItemCount() - footCount) {
            return ITEM_TYPE_FOOT;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Fields are package-private so that the binder class in this package can assign them
     * directly.
     */
    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(@NonNull View rootView) {
            super(rootView);
        }

        @BindView(R.id.item_device_id)
        TextView idTv;
        @BindView(R.id.item_device_status)
        TextView statusTv;
        @BindView(R.id.item_device_state)
        TextView stateTv;
        @BindView(R.id.item_device_title)
        TextView titleTv;
        @BindView(R.id.item_device_area)
        TextView areaTv;
        @BindView(R.id.item_device_imei)
        TextView imeiTv;
        @BindView(R.id.item_device_address)
        TextView addressTv;
    }

    /**
     * Holds the spinner and message that bindHolder switches according to loadMoreStatus.
     */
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
