/*
 * Binds WebActivity's views: it casts the target, assigns the title text and web view found in the
 * root view to the activity's fields, and routes clicks on the title bar's left button to
 * onClickBk.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class WebActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(final Object target, View v) {
        final WebActivity activity = (WebActivity) target;
        activity.titleTv = (TextView) v.findViewById(R.id.title_bar_title);
        activity.webView = (WebView) v.findViewById(R.id.web_view);
        // BOnClickListener delivers the click through click(View), which forwards the view so
        // onClickBk can switch on its id.
        v.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
    }
}
