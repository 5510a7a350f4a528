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
 * target1 is captured by the anonymous listeners, so it must stay assigned only once.
 */
public class AddressPopupWindow$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        AddressPopupWindow target1 = (AddressPopupWindow) target;
        target1.animLayout = (LinearLayout) root.findViewById(R.id.popup_address_anim_layout);
        target1.addressTv = (TextView) root.findViewById(R.id.popup_address_location_tv);
        target1.searchContentTv = (EditText) root.findViewById(R.id.popup_address_content);
        target1.addressRecycler = (RecyclerView) root.findViewById(R.id.popup_address_recycler);
        root.findViewById(R.id.popup_address_search).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                target1.onClickBk(v);
            }
        });
        root.findViewById(R.id.popup_address_dismiss_view).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                target1.onClickBk(v);
            }
        });
    }
}
