/*
 * Binds the anim layout and the title, info, sure and cancel text views of AlertPopupWindow, and
 * routes clicks on sure and cancel to onClickBk.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class AlertPopupWindow$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View root) {
        // The anonymous listeners below capture popup, so they call back into this same instance.
        AlertPopupWindow popup = (AlertPopupWindow) target;
        popup.animLayout = (LinearLayout) root.findViewById(R.id.popup_alert_anim_layout);
        popup.infoTv = (TextView) root.findViewById(R.id.popup_alert_info);
        popup.titleTv = (TextView) root.findViewById(R.id.popup_alert_title);
        popup.sureTv = (TextView) root.findViewById(R.id.popup_alert_sure);
        popup.cancelTv = (TextView) root.findViewById(R.id.popup_alert_cancel);
        // The cancel and sure views are looked up a second time here to attach listeners;
        // onClickBk then tells them apart by id.
        root.findViewById(R.id.popup_alert_cancel).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                popup.onClickBk(v);
            }
        });
        root.findViewById(R.id.popup_alert_sure).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                popup.onClickBk(v);
            }
        });
    }
}
