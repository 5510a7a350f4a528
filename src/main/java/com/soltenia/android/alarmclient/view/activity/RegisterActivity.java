/*
 * One form serves both password reset and registration; the mode is chosen in initView from the
 * "start_type" intent extra and kept in startType. Clicks arrive through onClickBk. The submit and
 * SMS buttons check fields in a fixed order and stop with a toast at the first failure, and they
 * compare the picture code on the device against ImageCodeView's text. Valid input goes to the
 * presenter as a parameter map or a phone number. The presenter answers through showViewTime for
 * the SMS countdown, showViewForgetPwd (which toasts and closes) and failedView for messages.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.model.RegisterModel;
import com.soltenia.android.alarmclient.presenter.RegisterPresenter;
import com.soltenia.android.alarmclient.view.IRegisterView;
import com.soltenia.android.alarmclient.view.widget.ImageCodeView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.annotation.PermissionCheck;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.utils.GlideUtil;
import com.soltenia.android.common.utils.PhoneUtil;
import com.soltenia.android.common.utils.StatusBarUtil;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.HashMap;

/**
 * 忘记密码,注册
 */
public class RegisterActivity extends BaseActivity<IRegisterView, RegisterModel, RegisterPresenter> implements IRegisterView {

    @BindView(R.id.forget_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.forget_title)
    TextView titleTv;
    @BindView(R.id.forget_real_name)
    EditText realNameEt;
    @BindView(R.id.forget_real_name_layout)
    LinearLayout realNameLayout;
    @BindView(R.id.forget_sms_code_btn)
    TextView smsCodeTv;
    @BindView(R.id.forget_image_code_btn)
    ImageView imgCodeIv;
    @BindView(R.id.forget_username)
    EditText usernameEt;
    @BindView(R.id.forget_image_code)
    EditText imageCodeEt;
    @BindView(R.id.forget_sms_code)
    EditText smsCodeEt;
    @BindView(R.id.forget_password)
    EditText passwordEt;
    @BindView(R.id.forget_password_again)
    EditText passwordAgainEt;
    @BindView(R.id.forget_image_code_view)
    ImageCodeView imageCodeView;

    /**
     * Any value other than START_ACTIVITY_FORGET, including the -1 default, gets the registration
     * layout in initView. The phone-format and real-name checks at submit time run only when the
     * value equals START_ACTIVITY_REGISTER.
     */
    private int startType;


    @Override
    protected void addStatusViewWithColor() {
        // Paints the status bar area transparent. The top padding set in initView keeps the form
        // below it.
        StatusBarUtil.addStatusViewWithColor(mContext, Color.TRANSPARENT, false);
    }

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter(IRegisterView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        rootLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(mContext), 0, 0);
        startType = getIntent().getIntExtra("start_type", -1);
        if (Constants.START_ACTIVITY_FORGET == startType) {
            hideView(realNameLayout);
        } else {
            titleTv.setText("注册");
            // Registration takes a mobile number, limited to digits and at most 11 characters.
            usernameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            usernameEt.setHint("请输入手机号");
            usernameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }

    @OnClick({R.id.finish_ib, R.id.forget_image_code_btn, R.id.forget_btn, R.id.forget_sms_code_btn})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.finish_ib:
                onBackPressed();
                break;
            case R.id.forget_image_code_btn:
                getImgCode();
                break;
            case R.id.forget_btn: {
                String phone = usernameEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入账号");
                    return;
                }
                // Phone format is checked only for registration; a reset accepts any non-empty
                // account.
                if (Constants.START_ACTIVITY_REGISTER == startType && !PhoneUtil.isPhoneNumber(phone)) {
                    showToast("账号格式错误");
                    return;
                }
                String realName = "";
                if (Constants.START_ACTIVITY_REGISTER == startType) {
                    realName = realNameEt.getText().toString().trim();
                    if (TextUtils.isEmpty(realName)) {
                        showToast("请输入真实姓名");
                        return;
                    }
                }

                String codeImage = imageCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(codeImage)) {
                    showToast("请输入图形验证码");
                    return;
                }
                // The picture code is checked locally and case-insensitively, so "aB3d" matches
                // "AB3D". It is not put in the request map.
                if (!codeImage.equalsIgnoreCase(imageCodeView.getText())) {
                    showToast("图形验证码错误");
                    return;
                }

                String code = smsCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入短信验证码");
                    return;
                }

                String password = passwordEt.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast("请设置新密码");
                    return;
                }

                String passwordLast = passwordAgainEt.getText().toString().trim();
                if (TextUtils.isEmpty(passwordLast)) {
                    showToast("请在输入一次密码");
                    return;
                }

                // Both passwords were trimmed, so "abc " and "abc" count as equal, and the trimmed
                // value is what gets sent.
                if (!TextUtils.equals(password, passwordLast)) {
                    showToast("两次密码不一致");
                    return;
                }

                HashMap<String, String> map = new HashMap<>();
                // A reset sends both password fields. Registration sends the real name as
                // "nickname" and only one password.
                if (Constants.START_ACTIVITY_FORGET == startType) {
                    map.put("mobile", phone);
                    map.put("code", code);
                    map.put("password", password);
                    map.put("passwordAgain", passwordLast);

                    mPresenter.forgetPwd(map);
                } else {
                    map.put("mobile", phone);
                    map.put("nickname", realName);
                    map.put("code", code);
                    map.put("password", password);

                    mPresenter.register(map);
                }
            }
            break;
            case R.id.forget_sms_code_btn: {
                String phone = usernameEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入账号");
                    return;
                }
                if (Constants.START_ACTIVITY_REGISTER == startType && !PhoneUtil.isPhoneNumber(phone)) {
                    showToast("账号格式错误");
                    return;
                }

                String codeImage = imageCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(codeImage)) {
                    showToast("请输入图形验证码");
                    return;
                }
                if (!codeImage.equalsIgnoreCase(imageCodeView.getText())) {
                    showToast("图形验证码错误");
                    return;
                }

                // The button stays disabled until showViewTime receives zero or less.
                // doTimerTask(60) starts the countdown before getSmsCode requests the code.
                smsCodeTv.setEnabled(false);
                mPresenter.doTimerTask(60);
                mPresenter.getSmsCode(phone);
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 4 is the one declared on getImgCode's @PermissionCheck, and once
            // READ_PHONE_STATE is granted the picture code is refreshed. Any other code goes to
            // the base class.
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImgCode();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showViewTime(Integer time) {
        // For example, 60 shows "60s". Zero or a negative value restores the label and re-enables
        // the button.
        if (time <= 0) {
            smsCodeTv.setText("获取验证码");
            smsCodeTv.setEnabled(true);
        } else {
            smsCodeTv.setText(time + "s");
        }
    }

    @Override
    public void showViewImgCode(String url) {
        // Loads into imgCodeIv, while the local check in onClickBk reads imageCodeView's text.
        GlideUtil.loadImageWithoutCache(mContext, url, imgCodeIv, -1);
    }

    @Override
    public void showViewForgetPwd(String msg) {
        showToast(msg);
        // Closes the screen after showing the presenter's message.
        finish();
    }

    @PermissionCheck(permissions = Manifest.permission.READ_PHONE_STATE, requestCode = 4)
    public void getImgCode() {
        imageCodeView.refresh();
    }

    @Override
    public void failedView(String failedMsg, int code, boolean needShow) {
        if (!TextUtils.isEmpty(failedMsg)) {
            showToast(failedMsg);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_register;
    }
}
