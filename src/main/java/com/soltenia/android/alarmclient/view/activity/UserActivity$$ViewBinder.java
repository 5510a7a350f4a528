/*
 * Wires UserActivity to its layout. It stores the title TextView, fills userInfoLayouts with the
 * six user slots, and routes taps on the title bar's left button and the save button to onClickBk,
 * which tells them apart by view id.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.common.apt.BOnClickListener;
import com.soltenia.android.common.apt.IButterKnife;

import java.util.ArrayList;

public class UserActivity$$ViewBinder implements IButterKnife{

    @Override
    public  void bind(Object object, View sourceView) {

        UserActivity activity = (UserActivity) object;
        activity.titleTv = (TextView) sourceView.findViewById(R.id.title_bar_title);

        // The order of the adds sets each slot's index: 0 is the main user and 1 to 5 are spares.
        // UserActivity indexes its parallel lists and sets user type by this order, so reordering
        // changes which slot counts as main.
        activity.userInfoLayouts = new ArrayList<LinearLayout>();
        activity.userInfoLayouts.add((LinearLayout) sourceView.findViewById( R.id.main_user_info));
        activity.userInfoLayouts.add((LinearLayout) sourceView.findViewById( R.id.spare_user_info1));
        activity.userInfoLayouts.add((LinearLayout) sourceView.findViewById( R.id.spare_user_info2));
        activity.userInfoLayouts.add((LinearLayout) sourceView.findViewById( R.id.spare_user_info3));
        activity.userInfoLayouts.add((LinearLayout) sourceView.findViewById( R.id.spare_user_info4));
        activity.userInfoLayouts.add((LinearLayout) sourceView.findViewById( R.id.spare_user_info5));


        sourceView.findViewById(R.id.title_bar_left_ib).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                activity.onClickBk(v);
            }
        });

        sourceView.findViewById(R.id.user_btn).setOnClickListener(new BOnClickListener() {
            @Override
            public void click(View v) {
                activity.onClickBk(v);
            }
        });

    }
}
