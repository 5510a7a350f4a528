package com.soltenia.android.alarmclient.view.popupWindow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

/**
 * Assigns the five bound fields and sends cancel and sure clicks to onClickBk. onClickBk only
 * handles these ids. A layout without one of them makes findViewById return null and the listener
 * call throw.
 */
public class UpdatePopupWindow$$ViewBinder implements IButterKnife {
  public void bind(final Object target, View source) {
    final UpdatePopupWindow ds = (UpdatePopupWindow) target;
    ds.animLayout = (LinearLayout) source.findViewById(R.id.popup_update_anim_layout);
    ds.infoTv = (TextView) source.findViewById(R.id.popup_update_info);
    ds.progressBar = (ProgressBar) source.findViewById(R.id.popup_update_progress);
    ds.sureTv = (TextView) source.findViewById(R.id.popup_update_sure);
    ds.sizeTv = (TextView) source.findViewById(R.id.popup_update_size);
    source.findViewById(R.id.popup_update_cancel)
        .setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                ds.onClickBk(view);
            }
        });
    source.findViewById(R.id.popup_update_sure)
        .setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                ds.onClickBk(view);
            }
        });
  }
}
