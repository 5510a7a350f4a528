/*
 * Binds AboutUsActivity by hand. It casts the target, looks up each view by id from the root view
 * and assigns it to the matching field, then wires click listeners. The ids used here mirror the
 * @BindView and @OnClick ids on the activity, so the two must be changed together.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class AboutUsActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object o, View rootView) {
        // The cast target is final so that the anonymous listeners below can capture it.
        final AboutUsActivity activity = (AboutUsActivity)o;
        activity.titleTv = (TextView) rootView.findViewById(R.id.title_bar_title);
        activity.contentTv = (TextView) rootView.findViewById(R.id.about_us_content);
        activity.phoneTv = (TextView) rootView.findViewById(R.id.about_us_phone);
        activity.timeTv = (TextView) rootView.findViewById(R.id.about_us_time);
        activity.addressTv = (TextView) rootView.findViewById(R.id.about_us_address);
        activity.logoLayout = (LinearLayout) rootView.findViewById(R.id.about_us_logo_layout);
        activity.logoIv = (ImageView) rootView.findViewById(R.id.about_us_logo);
        // This holds a single id, matching the @OnClick list. Each view found gets a listener that
        // forwards to onClickBk, which tells views apart by id.
        int[] ids = {R.id.title_bar_left_ib};
        int idCount = ids.length;
        int index;
        for (index = 0; index < idCount; index++) {
            View view = rootView.findViewById(ids[index]);
            view.setOnClickListener(new BOnClickListener() {
                @Override
                public void click(View view) {
                    activity.onClickBk(view);
                }
            });
        }
    }
}
