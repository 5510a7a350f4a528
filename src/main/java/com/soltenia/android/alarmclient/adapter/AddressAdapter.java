/*
 * Shows map search suggestions in a RecyclerView list, one text row per suggestion, and passes row
 * clicks to the click listener held by BaseRecyclerAdapter. createHolder inflates the row and
 * attaches the click handler once per holder. bindHolder only fills in the text, so a recycled
 * holder keeps its handler.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.soltenia.android.alarmclient.R;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * @描述 地址adapter
 */

public class AddressAdapter extends BaseRecyclerAdapter<SuggestionResult.SuggestionInfo> {

    public AddressAdapter(Context context, ArrayList<SuggestionResult.SuggestionInfo> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_address_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The position is read when the row is clicked, not when the holder is made, so it matches
        // the row's current place after recycling; -1 is passed as the last argument.
        holder.itemView.setOnClickListener(v -> {
            if (onClickItemListener != null) {
                onClickItemListener.onClickItem(AddressAdapter.this, v,
                        holder.getLayoutPosition(), -1);
            }
        });
        return holder;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder rholder, int position) {
        ViewHolder holder = (ViewHolder) rholder;
        SuggestionResult.SuggestionInfo item = list.get(position);
        // City, district and keyword are joined with no separator, so parts "X", "Y" and "Z" show
        // as "XYZ".
        holder.contentTv.setText(item.getCity() + item.getDistrict() + item.getKey());
    }

    //===============================内部类==========================================================

    public static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.item_address_content) TextView contentTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
