/*
 * Runs the login screen. The user picks an enterprise or personal account type, enters a username
 * and password, and must tick the agreement before the presenter is asked to log in with the push
 * registration id. The account type lives in userType, which is seeded from shared preferences and
 * kept in step with the radio group by onCheckedChanged. On success, showViewLogin saves the
 * token, user details, type and password to preferences, opens the main screen and finishes; on
 * failure the message is toasted.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.LoginBean;
import com.soltenia.android.alarmclient.model.LoginModel;
import com.soltenia.android.alarmclient.presenter.LoginPresenter;
import com.soltenia.android.alarmclient.view.ILoginView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.common.utils.StatusBarUtil;
import com.soltenia.android.zxinglibrary.utils.Constants;

public class LoginActivity
        extends BaseActivity<ILoginView, LoginModel, LoginPresenter>
        implements RadioGroup.OnCheckedChangeListener, ILoginView {

    @BindView(R.id.login_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.login_type_enterprise)
    RadioButton enterpriseRb;
    @BindView(R.id.login_type_personal)
    RadioButton personalRb;
    @BindView(R.id.login_type_rg)
    RadioGroup loginTypeRg;
    @BindView(R.id.login_register)
    TextView registerTv;
    @BindView(R.id.login_username)
    EditText usernameEt;
    @BindView(R.id.login_password)
    EditText passwordEt;
    @BindView(R.id.login_agreement_cb)
    CheckBox agreementCb;
    @BindView(R.id.login_version_tv)
    TextView versionTv;

    /**
     * 0 means enterprise and 1 means personal, the same values that are stored in and read from
     * preferences.
     */
    private int userType;
    private SharePreferencesHelper sph;
    /**
     * Holds the password from the last login attempt, so it is saved only once the server accepts
     * it.
     */
    private String pwd;

    @Override
    public int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void addStatusViewWithColor() {
        // The transparent status bar pairs with the top padding set in initView, so content starts
        // below the bar.
        StatusBarUtil.addStatusViewWithColor(mContext, Color.TRANSPARENT, false);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(ILoginView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // 设置statusBar高度
        rootLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(mContext), 0, 0);

        // The listener is attached before any button is checked, so the initial setChecked below
        // also runs onCheckedChanged and sets the register link's visibility to match the stored
        // type.
        loginTypeRg.setOnCheckedChangeListener(this);

        sph = SharePreferencesHelper.getInstance(mContext);
        userType = sph.getUserType();
        // Any stored value other than 0 selects personal.
        if (userType == 0) enterpriseRb.setChecked(true);
        else personalRb.setChecked(true);

        // Prefills the username with the phone number saved from the last successful login.
        usernameEt.setText(sph.getPhoneNumber());

        versionTv.setText("版本号：" + PhoneUtil.getVersionName(mContext));
    }

    @OnClick({R.id.finish_ib, R.id.login_btn, R.id.login_register, R.id.login_forget, R.id.login_agreement_tv})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.finish_ib:
                onBackPressed();
                break;
            case R.id.login_btn:
                // 登录
                String username = usernameEt.getText().toString().trim();
                // Checks run in order (username, password, agreement), and the first failure
                // toasts and returns without calling the presenter; both inputs are trimmed, so
                // spaces alone count as empty.
                if (TextUtils.isEmpty(username)) {
                    showToast("请输入用户名");
                    return;
                }
                String password = passwordEt.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                if (!agreementCb.isChecked()) {
                    showToastCenter("接受协议后才能登陆");
                    return;
                }

                pwd = password;
                // userType here is whatever the radio group last set, and that same field is what
                // gets saved on success.
                mPresenter.login(username, password, userType, JPushInterface.getRegistrationID(mContext));

                break;
            case R.id.login_register:
                // 跳转到注册页
                startActivity(new Intent(mContext, RegisterActivity.class)
                        .putExtra("start_type", Constants.START_ACTIVITY_REGISTER));
                break;
            case R.id.login_forget:
                // 忘记密码页
                startActivity(new Intent(mContext, RegisterActivity.class)
                        .putExtra("start_type", Constants.START_ACTIVITY_FORGET));
                break;
            case R.id.login_agreement_tv:
                // 跳转到协议页
                startActivity(new Intent(mContext, WebActivity.class));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
        // Only the personal type shows the register link; enterprise hides it.
        switch (viewId) {
            case R.id.login_type_personal:
                // 个人用户类型
                userType = 1;
                showView(registerTv);

                break;
            case R.id.login_type_enterprise:
                // 企业用户类型
                userType = 0;
                hideView(registerTv);
                break;
        }
    }

    @Override
    public void showViewLogin(LoginBean login) {
        // 存储一些用户信息到sp
        sph.setToken(login.getToken());
        sph.setNickname(login.getNickname());
        sph.setPhoneNumber(login.getUsername());
        sph.setUserId(login.getUserId());
        sph.setUserType(userType);
        sph.setPwd(pwd);
        // 跳转页面
        startActivity(new Intent(mContext, MainActivity.class));
        //进入首页完成，关闭LoginActivity
        finish();
    }

    @Override
    public void failedView(String msg, int code, boolean isCanConnect) {
        showToast(msg);
    }
}
