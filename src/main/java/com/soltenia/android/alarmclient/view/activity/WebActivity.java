/*
 * Shows a fixed agreement page bundled with the app: initView reads the raw resource whole as
 * UTF-8 and loads it into the web view, and the back button closes the screen.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BasePresenter;

import java.util.Scanner;

/**
 * 用户协议，内容是应用自带的 res/raw/agreement.html
 */
public class WebActivity extends BaseActivity {

    /**
     * Assigned by WebActivity$$ViewBinder in the same package, so these fields must not be
     * private.
     */
    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("用户协议");
        // try-with-resources closes the Scanner, and with it the resource stream, even if reading
        // fails.
        try (Scanner scanner = new Scanner(getResources().openRawResource(R.raw.agreement), "UTF-8")) {
            // The delimiter \A matches only at the start of the input, so next() returns the whole
            // file as one token; an empty file makes next() throw NoSuchElementException.
            String html = scanner.useDelimiter("\\A").next();
            // With a null base URL, relative links and images in the page have nothing to resolve
            // against, so the HTML must be self-contained.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @OnClick({R.id.title_bar_left_ib})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_ib:
                onBackPressed();
                break;
        }
    }
}
