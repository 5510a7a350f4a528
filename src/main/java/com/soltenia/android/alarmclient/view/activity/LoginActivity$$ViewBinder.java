/*
 * Attaches a LoginActivity to its inflated layout. Nine views are looked up by id and stored in
 * the activity's package-visible fields, and five clickable views are routed to the single
 * onClickBk, which switches on the view id. The register text is both stored as a field and given
 * a click listener, so the activity can show or hide it by login type while still handling its
 * clicks. Every id must be present in v, because findViewById returns null for a missing id and
 * the listeners are set without a check.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class LoginActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(final Object target, View v) {
        final LoginActivity activity = (LoginActivity) target;
        activity.rootLayout = (LinearLayout) v.findViewById(R.id.login_root_layout);
        activity.enterpriseRb = (RadioButton) v.findViewById(R.id.login_type_enterprise);
        activity.personalRb = (RadioButton) v.findViewById(R.id.login_type_personal);
        activity.loginTypeRg = (RadioGroup) v.findViewById(R.id.login_type_rg);
        activity.registerTv = (TextView) v.findViewById(R.id.login_register);
        activity.usernameEt = (EditText) v.findViewById(R.id.login_username);
        activity.passwordEt = (EditText) v.findViewById(R.id.login_password);
        activity.agreementCb = (CheckBox) v.findViewById(R.id.login_agreement_cb);
        activity.versionTv = (TextView) v.findViewById(R.id.login_version_tv);
        // The close button, login button, register link, forgot-password link and agreement text
        // all go to one handler, so a new clickable view needs a case there too.
        v.findViewById(R.id.finish_ib).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
        v.findViewById(R.id.login_btn).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
        v.findViewById(R.id.login_register).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
        v.findViewById(R.id.login_forget).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
        v.findViewById(R.id.login_agreement_tv).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View view) {
                activity.onClickBk(view);
            }
        });
    }
}
