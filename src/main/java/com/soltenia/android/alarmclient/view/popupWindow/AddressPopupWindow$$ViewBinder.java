package com.soltenia.android.alarmclient.view.popupWindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

/**
 * Binds the four view fields and routes both the search button and the dismiss area to onClickBk.
 * popup is captured by the anonymous listeners, so it must stay assigned only once.
 */
public class AddressPopupWindow$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        AddressPopupWindow popup = (AddressPopupWindow) target;
        popup.animLayout = (LinearLayout) root.findViewById(R.id.popup_address_anim_layout);
        popup.addressTv = (TextView) root.findViewById(R.id.popup_address_location_tv);
        popup.searchContentTv = (EditText) root.findViewById(R.id.popup_address_content);
        popup.addressRecycler = (RecyclerView) root.findViewById(R.id.popup_address_recycler);
        root.findViewById(R.id.popup_address_search).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                popup.onClickBk(v);
            }
        });
        root.findViewById(R.id.popup_address_dismiss_view).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                popup.onClickBk(v);
            }
        });
    }
}
