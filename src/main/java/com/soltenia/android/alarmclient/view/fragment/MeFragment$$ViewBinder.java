/*
 * Binds MeFragment's avatar, cache-size, nickname, phone and setting views from the inflated
 * layout. It also routes taps on six menu rows to onClickBk, which switches on the view id. The
 * me_item_setting view is both stored in settingTv and given a click listener.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.view.widget.CircleImageView;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class MeFragment$$ViewBinder implements IButterKnife {
    @Override
    public void bind(Object o,View view) {
        // The cast throws ClassCastException for any other object; t is final so each anonymous
        // listener can capture it.
        final MeFragment t=(MeFragment) o;
        t.iconIv=(CircleImageView) view.findViewById(R.id.me_icon);
        t.cacheSizeTv=(TextView) view.findViewById(R.id.me_cache_size);
        t.nicknameTv=(TextView) view.findViewById(R.id.me_nickname);
        t.phoneTv=(TextView) view.findViewById(R.id.me_phone);
        t.settingTv=(TextView) view.findViewById(R.id.me_item_setting);

        // Every listener passes the tapped view on unchanged. Adding a row needs both a listener
        // here and a case in onClickBk's switch.
        view.findViewById(R.id.me_item_account).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.me_item_about_us).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.me_item_help).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.me_item_clear_cache).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.me_item_login_out).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
        view.findViewById(R.id.me_item_setting).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                t.onClickBk(v);
            }
        });
    }
}
