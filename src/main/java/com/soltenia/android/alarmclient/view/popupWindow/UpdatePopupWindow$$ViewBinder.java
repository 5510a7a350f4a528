/*
 * Connects an UpdatePopupWindow to its inflated layout by finding five views by id and storing
 * them in the popup's package-visible fields. Clicks on the cancel and confirm views both go to
 * onClickBk, which decides by view id whether to close the popup or notify its listener. This must
 * run on the view built from the popup layout before any bound field is used.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class UpdatePopupWindow$$ViewBinder implements IButterKnife {
  public void bind(final Object target, View source) {
    final UpdatePopupWindow popup = (UpdatePopupWindow) target;
    popup.animLayout = (LinearLayout) source.findViewById(R.id.popup_update_anim_layout);
    popup.infoTv = (TextView) source.findViewById(R.id.popup_update_info);
    popup.progressBar = (ProgressBar) source.findViewById(R.id.popup_update_progress);
    popup.sureTv = (TextView) source.findViewById(R.id.popup_update_sure);
    popup.sizeTv = (TextView) source.findViewById(R.id.popup_update_size);
    source.findViewById(R.id.popup_update_cancel)
        .setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                popup.onClickBk(view);
            }
        });
    source.findViewById(R.id.popup_update_sure)
        .setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                popup.onClickBk(view);
            }
        });
  }
}
