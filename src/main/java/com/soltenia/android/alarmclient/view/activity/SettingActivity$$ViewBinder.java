/*
 * Connects a SettingActivity to its inflated views. bind sets the title text view and the personal
 * layout, and builds alarmInfoTvs from five toggle views in a fixed order: notice, sms, voice,
 * alert voice, voice sms. SettingActivity depends on these positions, since it reads index 3 for
 * the locally stored audio setting and indices 0, 1, 2 and 4 for the server states. Seven click
 * listeners, for the title bar back button, the five toggles and the save button, all forward to
 * onClickBk, which chooses its action by view id.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

import java.util.ArrayList;

public class SettingActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(final Object target, View root) {
        final SettingActivity activity = (SettingActivity)target;
           activity.titleTv = (TextView) root.findViewById(R.id.title_bar_title);
        activity.personalLayout = (LinearLayout) root.findViewById(R.id.setting_personal_layout);
        // A new list replaces any previous one, and the order of the adds below fixes each
        // toggle's index.
        activity.alarmInfoTvs = new ArrayList<>();
        activity.alarmInfoTvs.add((TextView) root.findViewById(R.id.setting_notice));
        activity.alarmInfoTvs.add((TextView) root.findViewById(R.id.setting_sms));
        activity.alarmInfoTvs.add((TextView) root.findViewById(R.id.setting_voice));
        activity.alarmInfoTvs.add((TextView) root.findViewById(R.id.setting_alert_voice));
        activity.alarmInfoTvs.add((TextView) root.findViewById(R.id.setting_voice_sms));
             // All seven views share one handler, so the cases in onClickBk must match these ids.
             root.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
            root.findViewById(R.id.setting_notice).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
            root.findViewById(R.id.setting_sms).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
            root.findViewById(R.id.setting_voice).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
            root.findViewById(R.id.setting_alert_voice).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
            root.findViewById(R.id.setting_voice_sms).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
            root.findViewById(R.id.setting_save_btn).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                 activity.onClickBk(v);
            }
        });
    }
}
