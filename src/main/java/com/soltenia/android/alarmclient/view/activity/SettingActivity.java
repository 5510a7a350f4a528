/*
 * A screen for five alarm notification toggles that loads and saves their states. initView reads
 * the session, shows the alert-voice toggle from local preferences and asks the presenter for the
 * other four states, which return in showViewAlarm. Each click flips a toggle's selection and
 * mirrors it into an int field as 1 or 0. Save stores the alert-voice state locally. For user type
 * 0 it stops there. Otherwise it sends the other four states to the server, and showViewAlarmInfo
 * then stops or resumes JPush to match pushState and closes the screen.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.AlarmBean;
import com.soltenia.android.alarmclient.model.SettingModel;
import com.soltenia.android.alarmclient.presenter.SettingPresenter;
import com.soltenia.android.alarmclient.view.ISettingView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.BindViews;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.utils.SharePreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingActivity extends BaseActivity<ISettingView, SettingModel, SettingPresenter> implements ISettingView {
    @BindViews({R.id.setting_notice, R.id.setting_sms, R.id.setting_voice, R.id.setting_alert_voice, R.id.setting_voice_sms})
    ArrayList<TextView> alarmInfoTvs;
    @BindView(R.id.setting_personal_layout)
    LinearLayout personalLayout;
    @BindView(R.id.title_bar_title)
    TextView titleTv;
    /**
     * Each state is 1 when its toggle is selected and 0 when it is not.
     */
    private int pushState;
    private int smsState;
    private int voiceState;
    private int audioState;
    private int audioSmsState;
    private SharePreferencesHelper sph;
    private String token,userId;
    private int userType;

    @Override
    public int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter(ISettingView.class,this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("设置");
        sph = SharePreferencesHelper.getInstance(mContext);
        userId = sph.getUserId();
        token = sph.getToken();
        userType = sph.getUserType();
        // User type 0 never sees the personal settings section.
        if (userType == 0){
            hideView(personalLayout);
        }
        // If no value is stored, the default of 1 shows the alert-voice toggle as on.
        audioState = sph.getAlarmInfo("audio_state",1);
        alarmInfoTvs.get(3).setSelected(audioState == 1);
        // The answer arrives in showViewAlarm on success or in failedView on failure.
        mPresenter.getAlarmInfo(token,userId);
    }

    private void initInfo() {
        ArrayList<Integer> list = sph.getAlarmInfo();
        int size = alarmInfoTvs.size();
        for (int i = 0; i < size; i++) {
            Integer state = list.get(i);
            alarmInfoTvs.get(i).setSelected(state == 1);
            switch (i){
                case 0:
                    pushState = state;
                    break;
                case 1:
                    smsState = state;
                    break;
                case 2:
                    voiceState = state;
                    break;
                case 3:
                    audioState = state;
                    break;
                case 4:
                    audioSmsState = state;
                    break;
            }
        }
    }

    /**
     * 点击事件
     * @param view
     */
    @OnClick({R.id.title_bar_left_ib, R.id.setting_notice, R.id.setting_sms,
            R.id.setting_voice, R.id.setting_alert_voice, R.id.setting_voice_sms, R.id.setting_save_btn})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_ib:
                onBackPressed();
                break;
            case R.id.setting_notice:       //消息推送
                // Flips the view's own selection, then records the new state as 1 or 0.
                view.setSelected(!view.isSelected());
                pushState = view.isSelected()?1:0;
                break;
            case R.id.setting_sms:          //短信消息
                view.setSelected(!view.isSelected());
                smsState = view.isSelected()?1:0;
                break;
            case R.id.setting_voice:        //电话语音
                view.setSelected(!view.isSelected());
                voiceState = view.isSelected()?1:0;
                break;
            case R.id.setting_alert_voice:  //警报灯音
                view.setSelected(!view.isSelected());
                audioState = view.isSelected()?1:0;
                break;
            case R.id.setting_voice_sms:    //语音短信
                view.setSelected(!view.isSelected());
                audioSmsState = view.isSelected()?1:0;
                break;
            case R.id.setting_save_btn:     //保存设置
                // The alert-voice state is kept only in local preferences and is never sent to the
                // server.
                sph.setAlarmInfo("audio_state",audioState);
                // User type 0 saves locally only, then closes without a server request.
                if (userType == 0){
                    showToast("保存成功");
                    finish();
                    return;
                }
                HashMap<String,String> map = new HashMap<>();
                map.put("token",token);
                map.put("userId",userId);
                // States are sent as the strings "1" or "0".
                map.put("s_app_state",pushState + "");
                map.put("s_sms_state",smsState + "");
                map.put("s_audio_state",voiceState + "");
                map.put("s_tsms_state",audioSmsState + "");
                mPresenter.setAlarmInfo(map);
                break;
        }
    }

    @Override
    public void showViewAlarmInfo(String msg) {
        showToast(msg);
        // The push setting is applied only after the server accepts the save, and only if JPush is
        // not already in that state.
        if (pushState == 0){
            if (!JPushInterface.isPushStopped(mContext))
                JPushInterface.stopPush(mContext);
        }else {
            if (JPushInterface.isPushStopped(mContext))
                JPushInterface.resumePush(mContext);
        }
        finish();
    }

    @Override
    public void showViewAlarm(AlarmBean data) {
        pushState = data.getAppState();
        smsState = data.getSmsState();
        voiceState = data.getAudioState();
        audioSmsState = data.gettSmsState();
        alarmInfoTvs.get(0).setSelected(pushState == 1);
        alarmInfoTvs.get(1).setSelected(smsState == 1);
        alarmInfoTvs.get(2).setSelected(voiceState == 1);
        // Index 3 is left alone because the alert-voice state comes from local preferences, not
        // from the server.
        alarmInfoTvs.get(4).setSelected(audioSmsState == 1);
    }

    @Override
    public void failedView(String fail, int error, boolean isPaging) {
        // On failure the screen stays open and the toggles keep their current states.
        showToast(fail);
    }
}
