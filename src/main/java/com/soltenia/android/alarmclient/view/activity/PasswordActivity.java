/*
 * Collects the old password and the new one typed twice, checks them locally, and hands them with
 * the stored token to PasswordPresenter. initView reads the token from shared preferences before
 * any click can use it. When the showViewPwd callback runs, it opens the login screen, posts
 * LoginOutEvent and closes this screen. failedView only shows a toast.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.event.LoginOutEvent;
import com.soltenia.android.alarmclient.model.PasswordModel;
import com.soltenia.android.alarmclient.presenter.PasswordPresenter;
import com.soltenia.android.alarmclient.view.IPasswordView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;

/**
 * [密码修改activity]
 *
 */
public class PasswordActivity extends BaseActivity<IPasswordView, PasswordModel, PasswordPresenter> implements
        IPasswordView {

    @BindView(R.id.title_bar_title)
    TextView titleTv;//标题
    @BindView(R.id.old_pwd_tv)
    TextView oldPwdTv;//原密码
    @BindView(R.id.new_pwd_tv)
    TextView newPwdTv;//新密码
    @BindView(R.id.new_pwd_again_tv)
    TextView newPwdAgainTv;//再输入一次新密码

    private SharePreferencesHelper sph;//偏好设置
    /**
     * Read once in initView and sent unchanged with every update request, so a token saved later
     * is not picked up.
     */
    private String token;


    @Nullable
    @Override
    public PasswordPresenter initPresenter() {
        return new PasswordPresenter(IPasswordView.class, this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("账号与安全");
        sph = SharePreferencesHelper.getInstance(mContext);
        token = sph.getToken();
    }

    @OnClick({R.id.title_bar_left_ib, R.id.password_btn})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_ib://返回
                onBackPressed();
                break;
            case R.id.password_btn://密码修改
                // Checks run in order (old, new, repeat, then equality), and the first failure
                // shows its toast and returns. Values are trimmed, so a field of only spaces
                // counts as empty, and " abc " matches "abc".
                String oldPwd = oldPwdTv.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    showToast("请输入原密码");
                    return;
                }
                String newPwd = newPwdTv.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    showToast("请输入新密码");
                    return;
                }
                String newPwdAgain = newPwdAgainTv.getText().toString().trim();
                if (TextUtils.isEmpty(newPwdAgain)) {
                    showToast("请再输入一次新密码");
                    return;
                }
                if (!TextUtils.equals(newPwd, newPwdAgain)) {
                    showToast("两次密码不一致");
                    return;
                }
                // newPwdAgain is passed as well, though it equals newPwd at this point.
                mPresenter.updatePwd(token, oldPwd, newPwd, newPwdAgain);
                break;
        }
    }

    @Override
    public void showViewPwd(String message) {
        showToast(message);
        // The login screen starts and LoginOutEvent goes out to its subscribers before this
        // activity finishes.
        startActivity(new Intent(mContext, LoginActivity.class));
        EventBus.getDefault().post(new LoginOutEvent());
        finish();
    }

    @Override
    public void failedView(String message, int type, boolean isNetField) {
        // type and isNetField are not used; every failure just shows message.
        showToast(message);
    }
}
