/*
 * Shows the about-us page. initView reads the saved token and asks the presenter for the data. The
 * reply arrives either in showViewAboutUs, which fills the labels and the optional logo, or in
 * failedView, which toasts the error. The back button in the title bar only calls onBackPressed.
 * initView uses the @BindView fields directly, so they must already be bound when it runs.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.UsBean;
import com.soltenia.android.alarmclient.model.AboutUsModel;
import com.soltenia.android.alarmclient.presenter.AboutUsPresenter;
import com.soltenia.android.alarmclient.view.IAboutUsView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.utils.GlideUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;

public class AboutUsActivity extends BaseActivity<IAboutUsView, AboutUsModel, AboutUsPresenter>
        implements IAboutUsView {

    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindView(R.id.about_us_content)
    TextView contentTv;
    @BindView(R.id.about_us_phone)
    TextView phoneTv;
    @BindView(R.id.about_us_time)
    TextView timeTv;
    @BindView(R.id.about_us_address)
    TextView addressTv;
    @BindView(R.id.about_us_logo_layout)
    LinearLayout logoLayout;
    @BindView(R.id.about_us_logo)
    ImageView logoIv;

    @Override
    public AboutUsPresenter initPresenter() {
        return new AboutUsPresenter(IAboutUsView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        titleTv.setText("关于我们");
        // The token is read from shared preferences and passed on with no check here.
        String token = SharePreferencesHelper.getInstance(mContext).getToken();
        mPresenter.aboutUs(token);
    }

    @OnClick({R.id.title_bar_left_ib})
    public void onClickBk(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_ib:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void showViewAboutUs(UsBean body) {
        String logo = body.getLogo();
        // A null or empty logo URL hides the whole logo row. Otherwise the row is shown again
        // before Glide loads the image into logoIv, so a row hidden earlier does not stay hidden.
        if (TextUtils.isEmpty(logo)) {
            hideView(logoLayout);
        } else {
            showView(logoLayout);
            GlideUtil.loadImage(mContext, logo, logoIv, -1);
        }
        // The content is parsed as HTML, so any tags in it are rendered rather than shown as
        // literal text.
        contentTv.setText(Html.fromHtml(body.getContent()));
        phoneTv.setText("咨询热线：" + body.getHotLine());
        timeTv.setText("工作时间：" + body.getWorkTime());
        addressTv.setText("公司地址：" + body.getAddress());
    }

    @Override
    public void failedView(String error, int errCode, boolean data) {
        // Errors with no message are ignored silently; errCode and data are not used.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_about_us;
    }

}
