/*
 * Shows a device's detail values as text rows, one DynamicBean each, reading only getValue. Row 0
 * carries the update button, whose clicks go to the shared item listener with the row position and
 * -1, and row 1 shows the thick separator line. Every other row hides both views.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

public class DeviceDetailAdapter extends BaseRecyclerAdapter<DynamicBean> {

    public DeviceDetailAdapter(Context context, ArrayList<DynamicBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_device_detail_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener sits on the button rather than the whole row, so tapping elsewhere on a row
        // reports nothing, and the view passed to the listener is the button.
        viewHolder.updateBtn.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(DeviceDetailAdapter.this, v, viewHolder
                        .getLayoutPosition(), -1);
            }
        });
        return viewHolder;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DynamicBean bean = list.get(position);
        viewHolder.contentTv.setText(bean.getValue());
        // Both visibilities are set on every bind because holders are reused. If only the shown
        // case were set, a holder first bound at row 1 would carry the separator to later rows.
        if (position == 1) {
            showView(viewHolder.bigLine);
        } else {
            hideView(viewHolder.bigLine);
        }
        // The update button shows on the first row only, the one above the separator.
        if (position == 0) {
            showView(viewHolder.updateBtn);
        } else {
            hideView(viewHolder.updateBtn);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(@NonNull View rootView) {
            super(rootView);
        }

        @BindView(R.id.item_device_detail_content)
        TextView contentTv;
        @BindView(R.id.item_device_detail_big_line)
        View bigLine;
        @BindView(R.id.item_device_detail_btn)
        Button updateBtn;
    }
}
