/*
 * Shows the signed-in user's avatar, nickname, phone and cache size from stored preferences, and
 * opens the account, about, help and settings screens from its menu rows. Clear-cache and log-out
 * share one confirmation popup. showAlertPopup sets its message and style, and onClickBtn reads
 * the style back to decide what the confirm button does. Clearing the cache sits behind a
 * storage-permission request, and a granted result calls clearCache again.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.event.LoginOutEvent;
import com.soltenia.android.alarmclient.view.activity.AboutUsActivity;
import com.soltenia.android.alarmclient.view.activity.HelpActivity;
import com.soltenia.android.alarmclient.view.activity.LoginActivity;
import com.soltenia.android.alarmclient.view.activity.PasswordActivity;
import com.soltenia.android.alarmclient.view.activity.SettingActivity;
import com.soltenia.android.alarmclient.view.popupWindow.AlertPopupWindow;
import com.soltenia.android.alarmclient.view.widget.CircleImageView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.annotation.PermissionCheck;
import com.soltenia.android.common.BaseFragment;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.utils.CacheUtil;
import com.soltenia.android.common.utils.GlideUtil;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;

/**
 * 个人相关 界面
 * <ul>
 * <ol>个人信息</ol>
 * <ol>账号密码</ol>
 * <ol>关于</ol>
 * <ol>帮助</ol>
 * <ol>清理缓存</ol>
 * <ol>退出登录</ol>
 * <ol>设置</ol>
 * </ul>
 */
public class MeFragment extends BaseFragment implements BasePopupWindow.OnClickBtnListener {
    private SharePreferencesHelper sph;
    /**
     * 用户头像{@link CircleImageView}
     */
    @BindView(R.id.me_icon)
    CircleImageView iconIv;
    /**
     * 缓存大小
     */
    @BindView(R.id.me_cache_size)
    TextView cacheSizeTv;
    /**
     * 用户昵称
     */
    @BindView(R.id.me_nickname)
    TextView nicknameTv;
    /**
     * 用户手机号码
     */
    @BindView(R.id.me_phone)
    TextView phoneTv;
    /**
     * 设置
     */
    @BindView(R.id.me_item_setting)
    TextView settingTv;
    /**
     * {@link AlertPopupWindow}
     */
    private AlertPopupWindow popupAlert;

    /**
     * The empty bundle only makes getArguments return a non-null value; this screen reads no
     * arguments.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter; its data comes straight from preferences.
        return null;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        sph = SharePreferencesHelper.getInstance(mContext);
        sph.getUserType();
        GlideUtil.loadImage(mContext, sph.getAvatar(), iconIv, -1);
        nicknameTv.setText(sph.getNickname());
        phoneTv.setText(sph.getPhoneNumber());
        // Measuring the cache can throw; the error is only printed and the label keeps its layout
        // text.
        try {
            cacheSizeTv.setText(CacheUtil.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.me_item_account, R.id.me_item_about_us, R.id.me_item_help, R.id.me_item_clear_cache, R.id.me_item_login_out, R.id.me_item_setting})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.me_item_account:
                startActivity(new Intent(mContext, PasswordActivity.class));
                break;
            case R.id.me_item_about_us:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.me_item_help:
                startActivity(new Intent(mContext, HelpActivity.class));
                break;
            case R.id.me_item_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.me_item_clear_cache:
                // Style 1 marks the clear-cache question and style 0 the log-out question;
                // onClickBtn reads the style back to choose the action.
                showAlertPopup("是否真的清楚缓存？", 1);
                break;
            case R.id.me_item_login_out:
                showAlertPopup("是否真的要退出账号？", 0);
                break;
        }
    }

    private void showAlertPopup(String message, int style) {
        // The popup is built once and reused. Message and style are overwritten on every show, so
        // the last style shown decides what confirm does.
        if (popupAlert == null) {
            popupAlert = new AlertPopupWindow(mContext);
            popupAlert.setOnClickBtnListener(this);
        }
        popupAlert.setMessage(message);
        popupAlert.setStyle(style);
        popupAlert.showPopupWindow();
    }

    @Override
    public void onClickBtn(BasePopupWindow popupWindow, View view) {
        // Only the confirm button of the alert popup acts; other buttons and other popups do
        // nothing here.
        if (popupWindow instanceof AlertPopupWindow) {
            switch (view.getId()) {
                case R.id.popup_alert_sure:
                    // Style 0 logs out; any other style, here 1, clears the cache.
                    if (popupAlert.getStyle() == 0) {
                        /**
                         * 退出登陆
                         */
                        EventBus.getDefault().post(new LoginOutEvent());
                        // Subscribers to LoginOutEvent are notified before the login screen opens.
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        /**
                         * 清理缓存
                         */
                        clearCache();
                    }
                    break;
            }
        }
    }

    /**
     * clear app cache
     */
    @PermissionCheck(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode = 2)
    public void clearCache() {
        // Runs under the storage-permission check with request code 2; afterwards the label is set
        // to 0 directly rather than measured again.
        CacheUtil.clearAllCache(mContext);
        cacheSizeTv.setText("0");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A grant for request 2 retries clearCache; a denial or an empty result leaves the
                // cache as it is.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    clearCache();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
