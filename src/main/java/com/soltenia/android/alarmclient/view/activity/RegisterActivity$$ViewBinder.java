/*
 * Wires up RegisterActivity. Twelve fields are filled by id lookup and cast to their declared
 * types, and clicks on four ids are forwarded to onClickBk, which tells them apart by view id.
 * These four ids match the activity's @OnClick list, so the two must change together. The
 * image-code and SMS-code button ids are each bound to a field and also given a listener, so
 * imgCodeIv and smsCodeTv are the same views whose clicks reach onClickBk.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.view.widget.ImageCodeView;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class RegisterActivity$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object target, View view) {
        // t is captured by every listener below, so the activity stays referenced for as long as
        // those views keep their listeners.
        RegisterActivity t = (RegisterActivity) target;

        t.rootLayout = (LinearLayout) view.findViewById(R.id.forget_root_layout);
        t.titleTv = (TextView) view.findViewById(R.id.forget_title);
        t.realNameEt = (EditText) view.findViewById(R.id.forget_real_name);
        t.realNameLayout = (LinearLayout) view.findViewById(R.id.forget_real_name_layout);
        t.smsCodeTv = (TextView) view.findViewById(R.id.forget_sms_code_btn);
        t.imgCodeIv = (ImageView) view.findViewById(R.id.forget_image_code_btn);
        t.usernameEt = (EditText) view.findViewById(R.id.forget_username);
        t.imageCodeEt = (EditText) view.findViewById(R.id.forget_image_code);
        t.smsCodeEt = (EditText) view.findViewById(R.id.forget_sms_code);
        t.passwordEt = (EditText) view.findViewById(R.id.forget_password);
        t.passwordAgainEt = (EditText) view.findViewById(R.id.forget_password_again);
        t.imageCodeView = (ImageCodeView) view.findViewById(R.id.forget_image_code_view);

        // finish_ib gets a listener but no field. The id must exist in this layout, or calling
        // setOnClickListener on the null lookup result throws NullPointerException.
        view.findViewById(R.id.finish_ib).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.forget_image_code_btn).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.forget_btn).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.forget_sms_code_btn).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
    }
}
