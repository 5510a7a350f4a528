/*
 * Binds PasswordActivity's views. It casts the target, fills the title label and the three
 * password fields by id lookup in source, and routes clicks on the back button and on password_btn
 * to onClickBk, which branches on the clicked view's id.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

public class PasswordActivity$$ViewBinder implements IButterKnife {
  @Override
  public void bind(final Object target, View source) {
    final PasswordActivity activity = (PasswordActivity) target;
    activity.titleTv = (android.widget.TextView) source.findViewById( R.id.title_bar_title );
    activity.oldPwdTv = (android.widget.TextView) source.findViewById( R.id.old_pwd_tv );
    activity.newPwdTv = (android.widget.TextView) source.findViewById( R.id.new_pwd_tv );
    activity.newPwdAgainTv = (android.widget.TextView) source.findViewById( R.id.new_pwd_again_tv );
    // Both listeners call the same method, so the id switch in onClickBk is what separates going
    // back from submitting.
    source.findViewById( R.id.title_bar_left_ib ).setOnClickListener( new BOnClickListener() {
      @Override
      public void click(android.view.View p0) {
        activity.onClickBk( p0 );
      }
    } );
    source.findViewById( R.id.password_btn ).setOnClickListener( new BOnClickListener() {
      @Override
      public void click(android.view.View p0) {
        activity.onClickBk( p0 );
      }
    } );
  }
}
