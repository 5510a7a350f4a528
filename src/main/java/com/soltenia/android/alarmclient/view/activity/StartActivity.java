/*
 * Splash screen that hands off to the next screen. initView starts the presenter's time task with
 * 5. Each showViewTime call stores the time and updates the skip label until a value of zero or
 * less jumps on. The skip text leaves early, and four taps on the lock image flip the stored debug
 * flag and log the user out.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.model.StartModel;
import com.soltenia.android.alarmclient.presenter.StartPresenter;
import com.soltenia.android.alarmclient.view.IStartView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.ModelFactory;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.common.utils.StatusBarUtil;

public class StartActivity extends BaseActivity<IStartView, StartModel, StartPresenter> implements IStartView {

    @BindView(R.id.start_jump_tv)
    TextView jumpTv;

    /**
     * Last value given to showViewTime; it stays 0 until the first call, so skip taps before then
     * are ignored.
     */
    private int time;
    /**
     * Lock taps since the last environment switch; it goes back to 0 after each switch.
     */
    private int clickLockCount;
    private SharePreferencesHelper sph;

    @Override
    protected void addStatusViewWithColor() {
        StatusBarUtil.addStatusViewWithColor(mContext, Color.TRANSPARENT, false);
    }

    @Override
    public StartPresenter initPresenter() {
        return new StartPresenter(IStartView.class, this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        sph = SharePreferencesHelper.getInstance(mContext);
        mPresenter.doTimeTask(5);
    }

    @OnClick({R.id.start_jump_tv, R.id.start_lock_iv})
    public void onClickBk(View view){
        switch (view.getId()){
            case R.id.start_jump_tv:
                // At 1 or less the tap is ignored, so only the call to showViewTime with 0 opens
                // the next screen.
                if (time <= 1){
                    return;
                }
                jumpToActivity();
                break;
            case R.id.start_lock_iv:
                clickLockCount++;
                // Taps 1 to 3 only count; the fourth switches and resets, so every further four
                // taps switch again.
                if (clickLockCount >= 4){
                    changeEnvironment();
                    clickLockCount = 0;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode){
            // Returning true consumes the back key, so the user stays on this screen until it
            // jumps.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showViewTime(int time) {
        this.time = time;
        if (time <= 0){
            jumpToActivity();
        }else {
            jumpTv.setText("跳过" + time + "s");
        }
    }

    @Override
    public void failedView(String msg, int code, boolean isShowError) {

    }

    /**
     * Relies on sph set in initView. The target is MainActivity when logged in, else
     * LoginActivity, and finish removes this screen so back from the next one does not return
     * here.
     */
    private void jumpToActivity(){
        Intent intent = null;
        if (sph.isLogin()){
            intent = new Intent(mContext, MainActivity.class);
        }else {
            intent = new Intent(mContext, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void changeEnvironment(){
        ModelFactory.getInstance().destroy();
        // The old value is read before flipping; when it was true the first toast reports leaving
        // debug, otherwise the second reports entering it.
        boolean isDebug = sph.isDebug();
        sph.setDebug(!isDebug);
        if (isDebug){
            showToast("已为您切换了正式环境");
        }else {
            showToast("已为您切换了测试环境");
        }
        sph.loginOut();
    }

}
